package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

/**
 * Names the location being updated in the progress line: the single path of an update, and each
 * external the update pulls in.
 */
final class UpdateProgressListener implements SvnEventProgressListener {
   private final StatusResolver nodeLocator;
   private final ProgressLog progress;

   UpdateProgressListener(StatusResolver nodeLocator, ProgressLog progress) {
      this.nodeLocator = nodeLocator;
      this.progress = progress;
   }

   @NotNull
   static String describeUpdate(@NotNull RepositoryLocation location) {
      return "Updating " + location.getDisplayPath();
   }

   public void onProgress(@NotNull SVNEvent event, double value) {
      // Only an external being pulled in that carries a file changes the progress line; every
      // other event is ignored.
      if (event.getAction() != SVNEventAction.UPDATE_EXTERNAL || event.getFile() == null) {
         return;
      }
      // An external is looked up as a directory; a file with no status leaves the progress line
      // unchanged.
      ChangePath path = nodeLocator.findStatusOrNull(event.getFile(), SVNNodeKind.DIR);
      if (path != null) {
         progress.accept(describeUpdate(path.getLocation()));
      }
   }

   public void onComplete() {
   }
}
