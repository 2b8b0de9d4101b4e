package talvatra;

import com.miratra.openapi.gui.table.ITableColumn;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.svn.status.VersionedEntryStatus;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * A {@link StatusColumn} implementation wrapping an {@link ISvnFileTableColumn}.
 */
public final class FileTableColumnAdapter extends SortedColumn<FileRow> implements StatusColumn {

    private final ITableColumn tableColumn;
    private final ISvnFileTableColumn fileColumn;

    /**
     * The column name comes from the wrapped table column and is read once here, so later renames
     * are not seen.
     */
    public FileTableColumnAdapter(ISvnFileTableColumn fileColumn) {
        super(fileColumn.getTableColumn().getColumnName());
        this.fileColumn = fileColumn;
        this.tableColumn = fileColumn.getTableColumn();
    }

    // From interface StatusColumn

    @Override
    @NotNull
    public StatusProperty getProperties() {
        return StatusProperty.properties;
    }

    /**
     * Always declines status entries, so values for this column come only through handleProperty.
     */
    @Override
    public boolean acceptEntry(PropertyWriter writer, VersionedEntryStatus entry) {
        return false;
    }

    @Override
    public boolean handleProperty(PropertyWriter writer, String name, SVNPropertyValue value) {
        return this.fileColumn.handleProperty(new PropertyWriterAdapter(writer), name, value);
    }

    // From abstract superclass SortedColumn

    @Override
    public int compareRows(@NotNull FileRow a, @NotNull FileRow b, boolean ascending) {
        // Both rows are reduced to their column values first, then compared by the table column,
        // and the direction is applied last.
        PropertyMap p = a.getPropertyMap();
        Object va = this.fileColumn.getValue(new PropertyMapAdapter(p));

        p = b.getPropertyMap();
        Object vb = this.fileColumn.getValue(new PropertyMapAdapter(p));

        return CompareUtils.compareDirected(this.tableColumn.compare(va, vb), ascending);
    }

    @Override
    public String getText(@NotNull FileRow row) {
        Object value = this.fileColumn.getValue(new PropertyMapAdapter(row.getPropertyMap()));
        return this.tableColumn.getText(value);
    }

    @Override
    protected Image getRowImage(FileRow row) {
        Object value = this.fileColumn.getValue(new PropertyMapAdapter(row.getPropertyMap()));
        return this.tableColumn.getImage(value);
    }

    /**
     * Sortability is taken from the table column's right-alignment flag, not from a separate
     * sortable setting.
     */
    @Override
    public boolean isSortable() {
        return this.tableColumn.isRightAligned();
    }

    @Override
    public boolean isShowInitially() {
        return this.fileColumn.isShowInitially();
    }
}
