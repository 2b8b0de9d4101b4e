/*
 * Keeps a vertical gray gradient as the background image of a control. On each resize it builds a
 * one-pixel-wide image as tall as the control, fills it with a top-to-bottom gradient, and sets it
 * as the background image, which SWT tiles across the width. On dispose it clears the background
 * and frees the image. The constructor also registers a shell listener built from this painter and
 * the control's shell.
 */
package talvatra;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class GradientBackgroundPainter
extends ControlAdapter
implements DisposeListener
{
    final Control control;

    /**
     * Owned by this painter; null until the first resize with a positive height, and null again
     * after dispose.
     */
    Image gradientImage;
    private int lastHeight;

    /**
     * Paints a vertical background gradient on the given <code>control</code>.
     * An existing background image gets overwritten.
     *
     * @param control a {@link Control} to paint a gradient on
     */
    GradientBackgroundPainter(@NotNull final Control control)
    {
        this.control = control;
        final Shell shell = control.getShell();
        shell.addShellListener( new GradientShellListener( this, shell ) );
    }

    public void controlResized(final ControlEvent e)
    {
        final int height = control.getSize().y;

        // A control with no height, for example one not yet laid out, gets no image, because SWT
        // cannot create an image zero pixels tall.
        if (height < 1) {
            return;
        }

        // Width-only resizes skip the rebuild, since the one-pixel-wide image depends on height
        // alone.
        if (gradientImage != null && lastHeight == height) {
            return;
        }

        lastHeight = height;

        // The previous image is freed before it is replaced, otherwise each height change would
        // hold on to another OS image.
        if (gradientImage != null) {
            gradientImage.dispose();
        }

        gradientImage = new Image(control.getDisplay(), 1, height);
        final GC gc = new GC(gradientImage);
        final Color startColor = new Color(gc.getDevice(), 208, 207, 208);
        final Color endColor = new Color(gc.getDevice(), 167, 167, 167);

        gc.setForeground(startColor);
        gc.setBackground(endColor);
        gc.fillGradientRectangle(0, 0, 1, height, true);

        // The GC and both colors are OS resources and are freed once the gradient is painted; only
        // the image stays alive as the background.
        gc.dispose();

        startColor.dispose();
        endColor.dispose();

        control.setBackgroundImage(gradientImage);
    }

    public void widgetDisposed(final DisposeEvent e)
    {
        if (gradientImage != null) {
            // The background is cleared before the image is disposed, so the control never holds a
            // disposed image.
            control.setBackgroundImage(null);
            gradientImage.dispose();
            gradientImage = null;
        }
    }
}
