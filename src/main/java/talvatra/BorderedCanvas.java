/*
 * Abstract double-buffered canvas that sends each paint event first to the subclass's paintContent
 * and then to BorderPainter, so the border lines are drawn over the content. Subclasses also
 * report a preferred height and refresh their content on request.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public abstract class BorderedCanvas extends Canvas {

    boolean bottomLine = false;
    boolean leftLine = false;

    public BorderedCanvas(Composite parent, ColorScheme colors) {
        super(parent, SWT.DOUBLE_BUFFERED);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (colors == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // The order of registration matters: the forwarder is added first, so content is
            // painted before the borders.
            this.addPaintListener(new CanvasPaintForwarder(this));
            this.addPaintListener(new BorderPainter(this, colors));
        }
    }

    /**
     * Only stores the flags and asks for no redraw, so the new borders show at the next paint.
     */
    void setBorders(boolean bottom, boolean left) {
        this.bottomLine = bottom;
        this.leftLine = left;
    }

    public abstract void refreshContent();

    public abstract int getPreferredHeight();

    protected abstract void paintContent(PaintEvent event);
}
