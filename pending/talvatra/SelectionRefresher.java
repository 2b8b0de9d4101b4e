package talvatra;

import org.eclipse.jface.viewers.ISelection;

/**
 * Rebuilds the row model and refreshes the viewer, then reapplies a selection.
 */
class SelectionRefresher implements RefreshListener {
   final TableController owner;

   SelectionRefresher(TableController owner) {
      this.owner = owner;
   }

   public void refreshRequested() {
      // When restoring, the selection is captured before the rebuild, because the rebuild and
      // refresh can change what the viewer reports.
      if(this.owner.restoreSelection) {
         ISelection selection = this.owner.tableViewer.getSelection();
         this.owner.rowModel.rebuild();
         this.owner.tableViewer.refresh();
         if(this.owner.adjustAfterRefresh) {
            this.owner.adjust();
         }

         TableController.access$500(this.owner, selection);
      } else {
         this.owner.rowModel.rebuild();
         this.owner.tableViewer.refresh();
         if(this.owner.adjustAfterRefresh) {
            this.owner.adjust();
         }

         TableController.access$500(this.owner, this.owner.tableViewer.getSelection());
      }

   }
}
