package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Draws a one-pixel frame in the panel's border colour around the control's edge on every paint.
 */
class StatusPanelBorderPainter implements PaintListener {
    final BorderedComparePanel panel;

    StatusPanelBorderPainter(BorderedComparePanel panel) {
        this.panel = panel;
    }

    public void paintControl(PaintEvent e) {
        e.gc.setForeground(this.panel.getColors().getBorder());
        Point size = ((Control) e.widget).getSize();
        // Minus one because drawRectangle covers the far edge: a 100x20 control draws from 0,0 to
        // 99,19.
        e.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
    }
}
