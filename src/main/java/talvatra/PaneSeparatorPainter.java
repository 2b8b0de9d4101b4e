/*
 * Draws a single horizontal line along the top edge of the pane's right area, in the pane's
 * background color.
 */
package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaneSeparatorPainter implements PaintListener {
    
    final CollapsiblePane pane;
    
    PaneSeparatorPainter(final CollapsiblePane collapsiblePane) {
        this.pane = collapsiblePane;
    }

    @Override
    public void paintControl(final PaintEvent e) {
        e.gc.setForeground(this.pane.colors.getBackground());
        CollapsiblePane.drawHorizontalSeparator(e, true);
    }
}
