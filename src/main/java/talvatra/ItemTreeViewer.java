package talvatra;

class ItemTreeViewer extends DialogTaskRunner {
   final ItemTreeDialog owner;

   ItemTreeViewer(ItemTreeDialog var1, TreeParent var2, boolean var3, RunnableContext var4) {
      super(var2, var3, var4);
      this.owner = var1;
   }

   /**
    * Skips the update once the dialog's shell is disposed, so no widgets are touched after
    * closing.
    */
   protected void setContentVisible(boolean var1) {
      if(this.owner.getDialogShell().isDisposed()) {
         return;
      }

      super.setContentVisible(var1);
   }
}
