package talvatra;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColumnComparator;
import com.miratra.app.gui.ColumnDefinition;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.PointMapper;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyledLabelProvider;
import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.TextAlignment;

/**
 * A column descriptor contains information how to paint and behave
 * a table column.
 */
public abstract class ColumnDescriptor implements com.miratra.app.gui.ColumnDescriptor, ColumnComparator, PointMapper, PlainColumn
{
    /**
     * The name serves as both the column id and its string form.
     */
    private final String name;
    /**
     * The label provider is created once per descriptor and holds the alignment and the current
     * cell state used by getBounds, getAlignment and transform.
     */
    private final StyledLabelProvider labelProvider;
    TableController owner;

    protected ColumnDescriptor(@NotNull final String name)
    {
        this.name = name;
        this.labelProvider = new DescriptorLabelProvider( this );
    }

    /**
     * Renders the cell for a given object.
     * You must emit all text and styles.
     *
     * @see StyleSink
     * @see StyledTextBuilder
     *
     * @param value the object for which this method renders the cell.
     * @param sink a {@code StyleSink} you can use to record all texts and all styles.
     */
    protected abstract void renderCell(@NotNull Object value, @NotNull StyleSink sink);

    @Override
    @NotNull
    public final String getText(@NotNull final Object value)
    {
        // The plain text is what renderCell emits with the styles dropped, so copying and sorting
        // see the same text the cell shows.
        final StyledTextBuilder builder = new StyledTextBuilder();
        renderCell( value, builder );
        return builder.getText();
    }

    @NotNull
    public final CellLabelProvider getLabelProvider()
    {
        return labelProvider;
    }

    @NotNull
    public final String getId()
    {
        return name;
    }

    /**
     * Remembers the table controller this column belongs to.
     *
     * @param owner the table controller.
     */
    public void setOwner(@NotNull TableController owner)
    {
        // Set by the table controller; the field is null until then.
        this.owner = owner;
    }

    public void setStyle(@NotNull TableController owner)
    {
        setOwner(owner);
    }

    /**
     * Does nothing by default; subclasses may override.
     *
     * @param viewer a tree viewer.
     */
    public void setFilter(@NotNull TreeViewerBase viewer)
    {
    }

    /**
     * Whether this column draws its cell contents at the right end of the cell.
     * <p/>
     * <p>Override this method if you want to have right-aligned cells.</p>
     *
     * @return {@code false} as a default.
     */
    public boolean isCellRightAligned()
    {
        return false;
    }

    /**
     * Whether this column is visible.
     * <p/>
     * <p>By default every column is visible.</p>
     *
     * @return {@code true} unless overridden.
     */
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public final String toString()
    {
        return name;
    }

    public final ColumnComparator getComparator()
    {
        // The descriptor is its own comparator.
        return this;
    }

    public final String transform(@NotNull final Object row, @NotNull final Point point)
    {
        // Returns the text under the given point in the row's cell, as the label provider finds
        // it.
        return labelProvider.getTextAt( row, point );
    }

    /**
     * Returns the bounds of the current cell as computed by the label provider.
     *
     * @param bounds the current cell bounds.
     * @param value  the object of the current cell.
     * @return the bounds computed by the label provider.
     */
    @NotNull
    protected final Rectangle getBounds(@NotNull final Rectangle bounds, @NotNull final Object value)
    {
        return labelProvider.getCellBounds( bounds, value );
    }

    protected final int getAlignment()
    {
        return labelProvider.getCurrentIndex();
    }

    /**
     * Sets the text alignment for the current column.
     *
     * @param trim the text alignment to use.
     */
    public void setStyle(@NotNull final TextAlignment trim)
    {
        labelProvider.setAlignment( trim );
    }

    /**
     * Returns {@code null} by default; subclasses may override.
     *
     * @param object the object of this column in table
     * @return the painter for the object.
     */
    protected ImagePainter getEditor(@NotNull final Object object)
    {
        return null;
    }

    /**
     * Makes a copy of this column.
     *
     * @return a copy of this column.
     */
    @NotNull
    public ColumnDescriptor copy()
    {
        // The copy is a new descriptor with the same name, so it keeps this column's id.
        return new ColumnDescriptorCopy( this, name );
    }
}
