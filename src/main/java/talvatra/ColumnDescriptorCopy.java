package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;

/**
 * A copy of a column for ValueTreeNode rows: it shows the cells of the original column for the value
 * each row holds. Rows without a value show nothing and sort by nullity.
 */
final class ColumnDescriptorCopy extends ColumnDescriptor
{
    private final ColumnDescriptor original;

    ColumnDescriptorCopy(@NotNull final ColumnDescriptor original, @NotNull final String name)
    {
        super( name );
        this.original = original;
    }

    protected void renderCell(@NotNull final Object value, @NotNull final StyleSink sink)
    {
        // The cast fails for rows that are not ValueTreeNode; this copy serves only such rows.
        final Object nodeValue = ( (ValueTreeNode)value ).getValue();
        if ( nodeValue != null )
        {
            // A row without a value writes nothing to the sink, so its cell stays empty.
            original.renderCell( nodeValue, sink );
        }
    }

    protected ImagePainter getEditor(@NotNull final Object object)
    {
        final Object nodeValue = ( (ValueTreeNode)object ).getValue();
        // Rows without a value get no editor.
        return nodeValue != null ? original.getEditor( nodeValue ) : null;
    }

    public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed)
    {
        final Object value1 = ( (ValueTreeNode)row1 ).getValue();
        final Object value2 = ( (ValueTreeNode)row2 ).getValue();
        // When one or both rows have no value, compareNullity orders them, not the original
        // column, and directed is not applied.
        return value1 == null || value2 == null
               ? CompareUtils.compareNullity( value1, value2 )
               : original.compare( value1, value2, directed );
    }

    /**
     * Alignment, visibility and the filter follow the original column.
     */
    public boolean isCellRightAligned()
    {
        return original.isCellRightAligned();
    }

    public boolean isVisible()
    {
        return original.isVisible();
    }

    public void setFilter(@NotNull final TreeViewerBase viewer)
    {
        original.setFilter( viewer );
    }
}
