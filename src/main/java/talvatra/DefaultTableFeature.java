package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/**
 * Type-ahead of a table: a typed letter or digit selects the next row whose first column starts
 * with it, wrapping around at the end.
 */
final class DefaultTableFeature implements Listener {
   public void handleEvent(Event event) {
      // Shift alone is allowed, so upper-case letters still search. Any other modifier makes the
      // key ignored here.
      if (!(event.widget instanceof Table) || (event.stateMask & SWT.MODIFIER_MASK & ~SWT.SHIFT) != 0
            || !Character.isLetterOrDigit(event.character)) {
         return;
      }
      final Table table = (Table) event.widget;
      final int count = table.getItemCount();
      // Only the first character is matched, without regard to case.
      final String prefix = String.valueOf(event.character).toLowerCase();
      // With no selection, start is -1 and the search begins at row 0. An empty table skips the
      // loop, so % count never divides by zero.
      final int start = table.getSelectionIndex();
      for (int i = 1; i <= count; i++) {
         final int index = (start + i) % count;
         if (table.getItem(index).getText(0).toLowerCase().startsWith(prefix)) {
            table.setSelection(index);
            // setSelection sends no Selection event itself, so listeners are notified explicitly.
            table.notifyListeners(SWT.Selection, new Event());
            return;
         }
      }
   }
}
