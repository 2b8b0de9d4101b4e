package talvatra;

import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.TextAlignment;

/**
 * A renderer for table cells.
 */
public abstract class TextCellRenderer extends ExpansionAwareRenderer
{
    private TextAlignment formatter = TextAlignment.DEFAULT;

    protected TextCellRenderer(final String id)
    {
        super( id );
    }

    @NotNull
    public final String getText(@NotNull final Object value)
    {
        return computeText( value );
    }

    /**
     * Returns the text shown for the given value.
     */
    @NotNull
    protected abstract String computeText(@NotNull Object value);

    /**
     * Draws the optional image, then the text, both centred vertically in the cell.
     */
    @Override
    protected void paintRow(@NotNull Event event, @NotNull Object value)
    {
        final Image image = getImage( value );
        int x = event.x;

        if (image != null) {
            final Rectangle bounds = image.getBounds();
            // The image is centred vertically; a 16-pixel image in a 20-pixel row is drawn 2
            // pixels down.
            event.gc.drawImage( image, x, event.y + ( event.height - bounds.height ) / 2 );
            x += bounds.width;
            // Leaves a 4-pixel gap between the image and the text; measureRow adds the same 4 so
            // the sizes match.
            x += 4;
        }

        final FontMetrics metrics = event.gc.getFontMetrics();
        final int h = metrics.getHeight();
        // The text is centred but never placed above the row top: a 15-pixel font in a 20-pixel
        // row goes 2 pixels down.
        final int y = event.y + Math.max( 0, ( event.height - h ) / 2 );

        String text = computeText( value );

        if (isDrawable( event )) {
            // fit the text into the actual width of the cell
            final TableItem item = (TableItem) event.item;
            final Rectangle bounds = item.getBounds( event.index );
            // The space left is the cell width minus what the image used, since x - event.x is the
            // image width plus the gap.
            text = formatter.apply( text, ( bounds.width - x + event.x ), event.gc );
        }

        event.gc.drawString( text, x, y, true /* draw transparent */ );
    }

    /**
     * Reports the image-plus-text width with 2 extra pixels, and never lowers a height already set
     * for the row.
     */
    @Override
    protected void measureRow(@NotNull final Event event, @NotNull final Object value)
    {
        final Image image = getImage( value );
        int width = 0;
        int height = 0;

        if (image != null) {
            final Rectangle bounds = image.getBounds();
            // A 16-pixel image with text 40 pixels wide gives 4 + 16 + 40 + 2 = 62.
            width = 4 + bounds.width;
            height = bounds.height;
        }

        final String text = computeText( value );

        final Point ext = event.gc.stringExtent( text );
        width += ext.x;

        final int extra = 2;  // leave some space at the end
        width += extra;

        height = Math.max( height, ext.y );

        event.width = width;

        event.height = Math.max( event.height, height );
    }

    /**
     * Returns the image drawn in front of the text.
     * <p/>
     * Override this method if you want cell images.
     *
     * @param value the object for which this method returns an image.
     * @return {@code null} as a default implementation.
     */
    protected Image getImage(Object value)
    {
        return null;
    }
}
