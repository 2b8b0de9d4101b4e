/*
 * Runs an update for a list of UpdateTarget entries. The filter may rewrite the target set, the
 * targets are grouped by depth, and each depth group goes through one SVNKit update. Locations
 * touched by a group, including externals added by UpdateEventHandler, are read back from the
 * working copy and passed to the result listener. Afterwards the filter receives the collected
 * events by path, one summary line is reported, and null is returned.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUpdate;

final class UpdateCommand implements CommandFactory {
   public static final Set defaultNodeKinds = EntryStatusKind.setOf(EntryStatusKind.flaggedTypes);
   public static final Set defaultFlags = StatusCategory.setOf(StatusCategory.PERSISTENT);

   private final List targets;
   private final UpdateOptions options;
   private final UpdateResultListener resultListener;
   /**
    * Package-private because UpdateEventHandler reads it to locate external directories.
    */
   final StatusResolver nodeLocator;
   private final WorkingCopyUpdater filter;

   public UpdateCommand(List targets, UpdateOptions options, UpdateResultListener resultListener, StatusResolver nodeLocator, WorkingCopyUpdater filter) {
      this.targets = targets;
      this.options = options;
      this.resultListener = resultListener;
      this.nodeLocator = nodeLocator;
      this.filter = filter;
   }

   public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor,
                                         ProgressLog progress, ApplyOptions monitorProvider) throws SVNException {
      // Gathers every event of the run through the combined handler, for processMap at the end.
      SvnEventCollector targetCollector = new SvnEventCollector();
      ISVNEventHandler handler = resultSink.createHandler(progress, monitorProvider, new UpdateProgressListener(nodeLocator, progress), targetCollector);

      MultiMap pathsByDepth = new MultiMap();
      {
         // The filter gets a HashSet copy, so the command's list is untouched. UpdateTarget keeps
         // Object equality, so only the same instance collapses.
         Set pathTargets = filter.collectPaths(new HashSet(targets), repository, handler);
         for (Iterator i = pathTargets.iterator(); i.hasNext();) {
            UpdateTarget target = (UpdateTarget) i.next();
            // Targets sharing a depth form one group and one operation: for example, two INFINITY
            // targets and one FILES target give two runs.
            pathsByDepth.addValue(target.getDepth(), target.getTarget());
         }
      }

      // Distinct revisions reached across all groups; its size picks the final report.
      Set actualRevisions = new HashSet();
      for (Iterator iterator = pathsByDepth.keys().iterator(); iterator.hasNext();) {
         Depth depth = (Depth) iterator.next();
         Set paths = pathsByDepth.getValues(depth);
         Long revision = options.getRevision();
         boolean isForce = options.isForce();
         boolean isSticky = options.isDepthSticky();
         boolean includeExternals = options.isIncludeExternals();

         log.debug("Update " + paths + " (revision=" + revision +
                   ";depth=" + depth + ";force=" + isForce + ";setDepth=" + isSticky + ";includeExternals=" + includeExternals + ")");
         List pathList = FileCollector.toFiles(paths);
         final SVNDepth svnDepth = SvnDepthConverter.toSvnDepth(depth);
         // unless the depth is made sticky, an infinite update keeps the working copy's own depth
         final SVNDepth updateDepth = !isSticky && svnDepth == SVNDepth.INFINITY ? SVNDepth.UNKNOWN : svnDepth;
         // A single-path group gets its own progress line naming that location.
         if (paths.size() == 1) {
            progress.accept(UpdateProgressListener.describeUpdate((RepositoryLocation) paths.iterator().next()));
         }
         SVNRevision svnRevision = SvnTask.toRevision(revision);
         File[] pathArray = (File[]) pathList.toArray(new File[pathList.size()]);
         // Starts as the group's paths; during run, UpdateEventHandler adds external locations to
         // it.
         Set updated = new HashSet();
         updated.addAll(paths);
         SvnUpdate operation = repository.newOperationFactory(new UpdateEventHandler(this, handler, updated)).createUpdate();
         operation.setUpdateLocksOnDemand(false);
         for (int i = 0; i < pathArray.length; i++) {
            File file = pathArray[i];
            operation.addTarget(SvnTarget.fromFile(file));
         }
         operation.setRevision(svnRevision);
         operation.setDepth(updateDepth);
         operation.setDepthIsSticky(isSticky);
         operation.setAllowUnversionedObstructions(isForce);
         operation.setIgnoreExternals(!includeExternals);
         long[] revisions = operation.run();
         for (int i = 0; i < revisions.length; i++) {
            long rev = revisions[i];
            actualRevisions.add(new Long(rev));
         }

         for (Iterator i = paths.iterator(); i.hasNext();)
            progressMonitor.markProcessed((RepositoryLocation) i.next());
         // Records results in comparator order and skips a location whose working-copy revision is
         // null. upgradeToNormal is true only when no revision was chosen.
         for (Iterator i = CollectionUtils.sortedCopy(updated, RepositoryLocationComparator.INSTANCE).iterator(); i.hasNext();) {
            RepositoryLocation location = (RepositoryLocation) i.next();
            Long actualRevision = WorkingCopy.getRevision(location.toFile(), repository);
            if (actualRevision != null)
               resultListener.recordUpdate(location, depth, actualRevision.longValue(),
                                           revision == null);
         }
      }

      // Runs once after all groups, with the events indexed by path through nodeLocator.
      filter.processMap(SvnEventCollector.indexByPath(nodeLocator, targetCollector.getEvents()), repository, handler);

      // Example: one target ending at 120 reports its display path at revision 120, and two
      // targets both at 120 report "At revision 120". Ending at 120 and 121, or with no revision
      // at all, reports "Finished".
      if (targets.size() == 1 && actualRevisions.size() == 1) {
         resultSink.report(((UpdateTarget) targets.get(0)).getTarget().getDisplayPath() + " at revision " + actualRevisions.iterator().next());
      } else if (actualRevisions.size() == 1) {
         resultSink.report("At revision " + actualRevisions.iterator().next());
      } else {
         resultSink.report("Finished");
      }
      return null;
   }
}
