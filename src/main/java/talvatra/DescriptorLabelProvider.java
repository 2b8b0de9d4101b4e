package talvatra;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyledLabelProvider;

/**
 * Label provider that paints the icon and the styled text its column descriptor renders.
 */
final class DescriptorLabelProvider extends StyledLabelProvider
{
    private final ColumnDescriptor column;

    DescriptorLabelProvider(final ColumnDescriptor column)
    {
        this.column = column;
    }

    protected ImagePainter getIcon(final Object element)
    {
        // A null element has no icon; the column's editor serves as icon otherwise.
        return element != null ? column.getEditor( element ) : null;
    }

    protected void collectText(final Object element, final boolean isSelected, final StyleSink sink)
    {
        // A null element leaves the cell without text.
        if ( element != null )
        {
            column.renderCell( element, sink );
        }
    }

    /**
     * Columns with right-aligned cells are drawn mirrored.
     */
    protected boolean isMirrored()
    {
        return column.isCellRightAligned();
    }
}
