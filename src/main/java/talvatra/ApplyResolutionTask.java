/*
 * Runnable that installs a computed resolution as the filter of a revision tree model;
 * MergeTrackingResolver.resolve posts it to the SWT thread.
 */
package talvatra;

class ApplyResolutionTask
  implements Runnable
{
final RevisionTreeModel target;
final MappedResultProvider resolution;
final MergeTrackingResolver resolver;

ApplyResolutionTask(MergeTrackingResolver resolver, RevisionTreeModel target, MappedResultProvider resolution)
{
  this.resolver = resolver;
  this.target = target;
  this.resolution = resolution;
}

public void run()
{
  this.target.setFilter(this.resolution);
}
}
