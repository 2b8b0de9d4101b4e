/*
 * Dispatches the SWT events registered on a ColorStripWidget. Paint events draw the strip, mouse
 * enter, exit and move update the cursor, and a mouse down on or near an item passes that item to
 * each item listener.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ColorStripEventHandler implements Listener {
  final ColorStripWidget strip;

  ColorStripEventHandler(ColorStripWidget strip) {
    this.strip = strip;
  }

  public void handleEvent(Event event) {
    if (event.type == SWT.Paint) {
      strip.paint(event);
    }
    else if (event.type == SWT.MouseEnter || event.type == SWT.MouseExit || event.type == SWT.MouseMove) {
      strip.updateCursor(event.y);
    }
    else if (event.type == SWT.MouseDown) {
      Object item = strip.itemAt(event.y);
      // A click with no item within ten pixels of it is ignored.
      if (item == null) {
        return;
      }

      for (Object object : strip.listeners) {
        // The listener list is raw, so each entry is cast; addItemListener only accepts
        // ColorStripItemListener instances.
        ColorStripItemListener listener = (ColorStripItemListener)object;
        listener.onItemClicked(item);
      }
    }
  }
}
