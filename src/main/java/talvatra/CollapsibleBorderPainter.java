package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Draws the 1-pixel border of a bordered area, in the border colour of its scheme.
 */
class CollapsibleBorderPainter implements PaintListener {

    final CollapsibleArea area;

    CollapsibleBorderPainter(final CollapsibleArea area) {
        this.area = area;
    }

    @Override
    public void paintControl(final PaintEvent e) {
        final Point size = ((Control)e.widget).getSize();
        e.gc.setForeground(this.area.colors.getBorder());
        // Width and height minus one: drawRectangle covers one pixel more than given, so the right
        // and bottom edges stay inside the control.
        e.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
    }
}
