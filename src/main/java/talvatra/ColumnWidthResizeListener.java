/*
 * When the table is resized, stretches one table column to the full client-area width and stores
 * that width in the owner's column model state.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;

class ColumnWidthResizeListener extends ControlAdapter {
   final Table table;
   final TableColumn tableColumn;

   ColumnWidthResizeListener(TableController owner, Table table, TableColumn tableColumn) {
      this.owner = owner;
      this.table = table;
      this.tableColumn = tableColumn;
   }

   final TableController owner;

   public void controlResized(ControlEvent event) {
      int width = this.table.getClientArea().width;
      this.tableColumn.setWidth(width);
      Collection columns = this.owner.columnModel.getColumns();
      // The model is checked to hold exactly one column, and the width is stored for that single
      // column.
      Diagnostics.check(columns.size() == 1);
      ColumnDefinition column = (ColumnDefinition)columns.iterator().next();
      this.owner.columnModel.getState(column).setWidth(width);
   }
}
