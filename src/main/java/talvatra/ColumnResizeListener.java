/*
 * Copies a table column's width into the owner's column model state for its column definition each
 * time that column is resized.
 */
package talvatra;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.app.gui.ColumnDefinition;

class ColumnResizeListener extends ControlAdapter {
   final ColumnDefinition columnDescriptor;
   final TableColumn tableColumn;
   final TableController owner;

   ColumnResizeListener(TableController owner, ColumnDefinition columnDescriptor, TableColumn tableColumn) {
      this.owner = owner;
      this.columnDescriptor = columnDescriptor;
      this.tableColumn = tableColumn;
   }

   public void controlResized(ControlEvent event) {
      // Widths are recorded only while the viewer has input, so resize events that fire while
      // there is no input leave the stored width untouched.
      if(this.owner.viewer.getInput() != null) {
         this.owner.columnModel.getState(this.columnDescriptor).setWidth(this.tableColumn.getWidth());
      }

   }
}
