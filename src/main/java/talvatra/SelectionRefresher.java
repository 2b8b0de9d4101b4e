/*
 * Refreshes the owner's viewer in four steps: re-sort the rows when the content provider supports
 * it, refresh, pack the columns when autoPack is set, then reapply a selection.
 */
package talvatra;

import org.eclipse.jface.viewers.ISelection;

class SelectionRefresher {
   final TableController owner;

   SelectionRefresher(TableController owner) {
      this.owner = owner;
   }

   public void refreshRequested() {
      // In lazy mode the selection is captured before the refresh and reapplied afterwards.
      // Otherwise the selection read after the refresh is the one reapplied.
      if(this.owner.lazy) {
         ISelection selection = this.owner.viewer.getSelection();
         this.rebuildRows();
         this.owner.viewer.refresh();
         if(this.owner.autoPack) {
            this.owner.packColumns();
         }

         this.owner.applySelection(selection);
      } else {
         this.rebuildRows();
         this.owner.viewer.refresh();
         if(this.owner.autoPack) {
            this.owner.packColumns();
         }

         this.owner.applySelection(this.owner.viewer.getSelection());
      }

   }

   /**
    * Only a SortableContentProvider is re-sorted; any other content provider is left as it is.
    */
   private void rebuildRows() {
      if(this.owner.contentProvider instanceof SortableContentProvider) {
         ((SortableContentProvider)this.owner.contentProvider).resort();
      }
   }
}
