package talvatra;

/**
 * Told when the selection of the suggestion table changes: draws the selected rows again, or all
 * rows, so their cells show each row's current candidate.
 */
final class SuggestionRowRenderer implements Notifier
{
   private final EntryPickerPanel owner;
   private final boolean allRows;

   SuggestionRowRenderer(EntryPickerPanel owner, boolean allRows) {
      this.owner = owner;
      this.allRows = allRows;
   }

   public void notifyChange() {
      // A table that is not yet built leaves nothing to redraw, so the call is ignored.
      if (owner.table == null) {
         return;
      }
      owner.table.updateRows(allRows ? owner.table.getRows() : owner.table.getSelectedRows());
   }
}
