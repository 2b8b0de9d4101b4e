/*
 * Paints the working area's edge separators in the pane's background color. The pattern depends on
 * the preferred main state and the pane's current visibility and orientation.
 */
package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class HeaderBorderPainter implements PaintListener {
    
    final Boolean hasMain;
    final boolean bottomHandSeparator;
    final CollapsiblePane pane;
    
    HeaderBorderPainter(final CollapsiblePane pane, final Boolean hasMain, final boolean bottomHandSeparator) {
        this.pane = pane;
        this.hasMain = hasMain;
        this.bottomHandSeparator = bottomHandSeparator;
    }

    @Override
    public void paintControl(final PaintEvent e) {
        e.gc.setForeground(this.pane.colors.getBackground());
        // With a preferred state, the first line follows the bottom strip's side, or the left edge
        // when only the main canvas shows. The second line goes left for true and right for false.
        if (this.hasMain != null) {
            if (this.pane.isBottomVisible()) {
                CollapsiblePane.drawVerticalSeparator(e, this.pane.isHeaderOnTop());
            } else if (this.pane.isMainContentVisible()) {
                CollapsiblePane.drawVerticalSeparator(e, true);
            }
            CollapsiblePane.drawVerticalSeparator(e, this.hasMain);
        } else {
            CollapsiblePane.drawVerticalSeparator(e, true);
            CollapsiblePane.drawVerticalSeparator(e, false);
            if (this.bottomHandSeparator) {
                CollapsiblePane.drawHorizontalSeparator(e, false);
            }
        }
    }
}
