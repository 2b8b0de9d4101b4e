/*
 * Wraps a plug-in file table column as a sortable status column. Each cell value is computed by
 * the plug-in column from a row's property map. Text, image, alignment and comparison of that
 * value are delegated to the plug-in's table column. Property values reach the plug-in through a
 * wrapped writer in applyProperty.
 */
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
public final class FileTableColumnAdapter extends SortedColumn implements StatusColumn {

    private final ITableColumn tableColumn;
    private final ISvnFileTableColumn fileColumn;

    public FileTableColumnAdapter(ISvnFileTableColumn fileColumn) {
        // The column name is read once here, so later name changes in the plug-in column are not
        // seen.
        super(fileColumn.getTableColumn().getColumnName());
        this.fileColumn = fileColumn;
        // getTableColumn is called again here; the stored instance is the one all later calls use.
        this.tableColumn = fileColumn.getTableColumn();
    }

    // From interface StatusColumn

    @Override
    @NotNull
    public StatusProperty getKind() {
        return StatusProperty.properties;
    }

    @Override
    public boolean applyStatus(PropertyWriter writer, VersionedEntryStatus entry) {
        return false;
    }

    @Override
    public boolean applyProperty(PropertyWriter writer, String name, SVNPropertyValue value) {
        return this.fileColumn.handleProperty(new PropertyWriterAdapter(writer), name, value);
    }

    // From abstract superclass SortedColumn

    public int compareRows(@NotNull FileEntryStatus a, @NotNull FileEntryStatus b, boolean ascending) {
        // Both values are computed anew on every comparison; nothing is cached between calls.
        PropertyMap p = a.getData();
        Object va = this.fileColumn.getValue(new PropertyMapAdapter(p));

        p = b.getData();
        Object vb = this.fileColumn.getValue(new PropertyMapAdapter(p));

        // The table column's ordering result is combined with the sort direction by
        // CompareUtils.compareDirected.
        return CompareUtils.compareDirected(this.tableColumn.compare(va, vb), ascending);
    }

    public String getText(@NotNull FileEntryStatus row) {
        Object value = this.fileColumn.getValue(new PropertyMapAdapter(row.getData()));
        return this.tableColumn.getText(value);
    }

    @Override
    protected Image getImage(Object data) {
        // The data must be a FileEntryStatus row, or the cast throws ClassCastException.
        final FileEntryStatus row = (FileEntryStatus) data;
        Object value = this.fileColumn.getValue(new PropertyMapAdapter(row.getData()));
        return this.tableColumn.getImage(value);
    }

    /**
     * Taken from the table column's right-alignment flag.
     */
    @Override
    public boolean isCellRightAligned() {
        return this.tableColumn.isRightAligned();
    }

    public boolean isShowInitially() {
        return this.fileColumn.isShowInitially();
    }

    @Override
    public String formatValue(Object value) {
        // The argument is expected to be a whole FileEntryStatus row, not a cell value; its text
        // is produced exactly as in getText.
        return getText((FileEntryStatus) value);
    }

    public int compare(Object row1, Object row2, boolean ascending) {
        // Both rows must be FileEntryStatus instances; the direction flag is passed through to
        // compareRows.
        return compareRows((FileEntryStatus) row1, (FileEntryStatus) row2, ascending);
    }
}
