/*
 * When the watched widget is disposed, asks the owner to save its columns into the given column
 * settings object, so settings are written as the widget goes away.
 */
package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

import com.miratra.app.gui.TableColumnSettings;

class DisposeCallback implements DisposeListener {
   final TableColumnSettings component;
   final TableController owner;

   DisposeCallback(TableController owner, TableColumnSettings component) {
      this.owner = owner;
      this.component = component;
   }

   public void widgetDisposed(DisposeEvent event) {
      this.owner.saveColumns(this.component );
   }
}
