/*
 * On a header selection event, finds the column under the owner's last recorded mouse point. It
 * then copies that column's text for every selected row to the clipboard, one row per line.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColumnDefinition;
import com.miratra.app.gui.WidgetUtils;

class HeaderClickListener extends SelectionAdapter {
   final Table table;
   final TableController owner;

   HeaderClickListener(TableController owner, Table table) {
      this.owner = owner;
      this.table = table;
   }

   public void widgetSelected(SelectionEvent event) {
      // lastPoint is written by TableHeaderMenuListener; with no recorded point nothing is copied.
      if(this.owner.lastPoint == null) {
         return;
      }

      int x = this.owner.lastPoint.x;
      int left = 0;
      TableColumn[] columns = this.table.getColumns();
      int count = columns.length;

      // Walks the columns left to right, adding up widths to get each column's span. Example:
      // widths 50 and 80 give spans 0–50 and 50–130, so x=60 hits the second column. x=50 matches
      // the first, because both bounds are inclusive and the loop stops at the first hit.
      for(int index = 0; index < count; ++index) {
         TableColumn column = columns[index];
         int right = left + column.getWidth();
         if(left <= x && x <= right) {
            ColumnDefinition descriptor = this.owner.getColumnDef(column);
            this.copyColumnToClipboard(descriptor);
            break;
         }

         left = right;
      }

   }

   /**
    * With no selected rows nothing is copied; otherwise every line, including the last, ends with
    * a newline.
    */
   private void copyColumnToClipboard(@NotNull ColumnDefinition column) {
      List items = this.owner.getSelectedRows();
      if(items.isEmpty()) {
         return;
      }

      StringBuilder builder = new StringBuilder();
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         builder.append(column.getText(item));
         builder.append('\n');
      }

      WidgetUtils.copyToClipboard(builder.toString(), this.table.getDisplay());
   }
}
