/*
 * Check-box column tied to a move suggestion row's selected flag. The generic isChecked and
 * setChecked hooks cast the row and delegate to the row's own flag, and a null row reads as
 * unchecked.
 */
package talvatra;

final class AlternativeSelectionColumn extends CheckBoxColumn
{
   protected boolean isSelected(MoveSuggestionRow row)
   {
      return row != null && row.isSelected();
   }

   protected void setSelected(MoveSuggestionRow row, boolean selected)
   {
      row.setSelected(selected);
   }

   @Override
   protected void setChecked(Object row, boolean checked)
   {
      setSelected((MoveSuggestionRow) row, checked);
   }

   @Override
   protected boolean isChecked(Object row)
   {
      return isSelected((MoveSuggestionRow) row);
   }
}
