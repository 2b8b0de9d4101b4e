/*
 * Delivers left-button releases over a tree element to the owner's click listeners. Any other
 * button, or a point with no element under it, is ignored, and each listener receives the element
 * in registration order.
 */
package talvatra;

import java.util.Iterator;

import com.miratra.app.gui.ValueCallback;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;

class MouseUpHandler extends MouseAdapter {
    final TreeViewerBase owner;
    MouseUpHandler(TreeViewerBase owner) {
        this.owner = owner;
    }

    public void mouseUp(MouseEvent e) {
        if (e.button != 1) return;
        Object element = owner.getItemAt(new Point(e.x, e.y));
        if(element != null) {
            for (Iterator iterator = owner.clickListeners.iterator(); iterator.hasNext();) {
                ((ValueCallback) iterator.next()).accept(element);
            }
        }
    }
}
