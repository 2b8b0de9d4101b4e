/*
 * Applies one update result to cached state. It finds the working copy model for the location,
 * refreshes it at the new revision over the whole subtree, and invalidates the status cache,
 * recursively only for INFINITY depth.
 */
package talvatra;

public final class UpdateResultRecorder implements UpdateResultListener {
   private final ProjectWorkingCopies workingCopy;
   private final StatusCacheClient store;

   public UpdateResultRecorder(ProjectWorkingCopies workingCopy, StatusCacheClient store) {
      this.workingCopy = workingCopy;
      this.store = store;
   }

   public void recordUpdate(RepositoryLocation location, Depth depth, long revision, boolean upgradeToNormal) {
      EntryList entries = Diagnostics.checkNotNull(workingCopy.getEntries());
      WorkingCopyModel workingCopyModel = entries.findByUrl(location);
      // Locations not found in the project's entries are ignored.
      if (workingCopyModel == null)
         return;
      // upgradeToNormal maps to RemoteStatus.unchanged; otherwise null is passed.
      workingCopyModel.refreshWithCallback(revision, new PathWithDepth(location.getPath(), Depth.INFINITY), upgradeToNormal ? RemoteStatus.unchanged : null);

      if (depth == Depth.INFINITY) {
         store.invalidate(location.toFile(), true);
      } else {
         store.invalidate(location.toFile(), false);
      }
   }
}
