/*
 * Hands each paint event of a BorderedCanvas to its protected paintContent hook through an
 * ordinary paint listener.
 */
package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class CanvasPaintForwarder implements PaintListener {

    final BorderedCanvas canvas;

    CanvasPaintForwarder(BorderedCanvas canvas) {
        this.canvas = canvas;
    }

    public void paintControl(PaintEvent event) {
        this.canvas.paintContent(event);
    }
}
