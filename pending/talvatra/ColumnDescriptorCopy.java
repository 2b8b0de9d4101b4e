package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;

/**
 * A further column showing the same cells as the original column it copies.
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
        original.renderCell( value, sink );
    }

    protected ImagePainter getEditor(@NotNull final Object object)
    {
        return original.getEditor( object );
    }

    public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed)
    {
        return original.compare( row1, row2, directed );
    }

    public boolean isSortable()
    {
        return original.isSortable();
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
