/*
 * Draws the optional one-pixel border lines of a BorderedCanvas on each paint, in the scheme's
 * background color. The canvas flags are read at paint time, so a change shows on the next
 * repaint.
 */
package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

class BorderPainter implements PaintListener {

    final ColorScheme colors;
    final BorderedCanvas canvas;

    BorderPainter(BorderedCanvas canvas, ColorScheme colors) {
        this.canvas = canvas;
        this.colors = colors;
    }

    public void paintControl(PaintEvent event) {
        event.gc.setForeground(this.colors.getBackground());
        Point size = ((Control)event.widget).getSize();
        if (this.canvas.bottomLine) {
            // The last visible pixel row of a control of height h is h - 1, so a height of 20
            // draws the line on row 19.
            event.gc.drawLine(0, size.y - 1, size.x, size.y - 1);
        }

        if (this.canvas.leftLine) {
            event.gc.drawLine(0, 0, 0, size.y);
        }

    }
}
