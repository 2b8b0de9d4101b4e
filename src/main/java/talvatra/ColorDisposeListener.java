/*
 * Frees the SWT Color it holds once the watched widget is disposed, because SWT does not free a
 * Color built with new on its own.
 */
package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposeListener implements DisposeListener {
   final Color color;
   final LabeledTextField owner;

   ColorDisposeListener(LabeledTextField labeledTextField, Color textBgColor) {
      this.owner = labeledTextField;
      this.color = textBgColor;
   }

   public void widgetDisposed(DisposeEvent e) {
      this.color.dispose();
   }
}
