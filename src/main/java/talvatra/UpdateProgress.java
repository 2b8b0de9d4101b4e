package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Shows the location being updated in a progress operation, and cancels the update when the
 * operation is cancelled.
 */
final class UpdateProgress implements SvnEventProgressListener {
   private final ProgressOperation operation;
   private final StatusResolver nodeLocator;

   UpdateProgress(@NotNull ProgressOperation operation, @NotNull StatusResolver nodeLocator) {
      this.operation = operation;
      this.nodeLocator = nodeLocator;
   }

   public void onProgress(@NotNull SVNEvent event, double value) {
      // Events without a file name no location and are skipped.
      if (event.getFile() == null) {
         return;
      }
      // Paths the resolver does not know leave the message unchanged.
      ChangePath path = nodeLocator.findStatusOrNull(event.getFile(), event.getNodeKind());
      if (path != null) {
         operation.reportMessage(UpdateProgressListener.describeUpdate(path.getLocation()));
      }
   }

   /**
    * Cancellation is checked only here and surfaces as SVNCancelException, which stops the update.
    */
   public void onComplete() throws SVNCancelException {
      if (operation.isCancelled()) {
         throw new SVNCancelException();
      }
   }
}
