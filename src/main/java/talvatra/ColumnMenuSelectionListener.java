/*
 * Handles a click on a checkable item in the column menu. The item's text names the column, and
 * its checked state is passed to the owner's column state, which returns a column definition or
 * null. When a definition comes back, the matching table column is scrolled into view and the
 * owner is asked to redo its layout.
 */
package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;

class ColumnMenuSelectionListener extends SelectionAdapter {
   final Table table;
   final TableController owner;

   ColumnMenuSelectionListener(TableController owner, Table table) {
      this.owner = owner;
      this.table = table;
   }

   public void widgetSelected(SelectionEvent event) {
      MenuItem item = (MenuItem)event.widget;
      ColumnDefinition column = this.owner.columnState.setVisible(item.getText(), item.getSelection());
      // A null result from setVisible ends the handling: nothing is shown and no layout is
      // triggered.
      if(column == null) {
         return;
      }

      TableColumn tableColumn = Diagnostics.checkNotNull(this.owner.findTableColumn((com.miratra.app.gui.ColumnDescriptor)column));
      this.table.showColumn(tableColumn);
      this.owner.notifyLayout();

   }
}
