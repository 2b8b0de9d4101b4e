/*
 * A task runner for ItemTreeDialog that ignores visibility changes once the dialog's shell is
 * disposed, so disposed widgets are never touched.
 */
package talvatra;

class ItemTreeViewer extends DialogTaskRunner {
   final ItemTreeDialog owner;

   ItemTreeViewer(ItemTreeDialog dialog, TreeParent parent, boolean cancellable, RunnableContext context) {
      super(parent, cancellable, context);
      this.owner = dialog;
   }

   protected void setContentVisible(boolean visible) {
      if(this.owner.getDialogShell().isDisposed()) {
         return;
      }

      super.setContentVisible(visible);
   }
}
