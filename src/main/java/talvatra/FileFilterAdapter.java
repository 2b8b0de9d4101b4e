/*
 * Bridges one plug-in file filter into two roles. As a status column, it lets the plug-in record
 * property values for every entry through a wrapped writer. As a filter, it keeps the entries
 * whose stored property map the plug-in matches against the filter text.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;
import com.miratra.svn.status.VersionedEntryStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * An {@link StatusColumn} implementation wrapping an {@link ISvnFileFilter}.
 */
public final class FileFilterAdapter implements StatusColumn, FileFilter {

    private final ISvnFileFilter filter;

    public FileFilterAdapter(@NotNull ISvnFileFilter filter) {
        this.filter = filter;
    }

    @Override
    @NotNull
    public String getName() {
        // The display name comes from the plug-in filter at each call.
        return this.filter.getFilterName();
    }

    @Override
    @NotNull
    public StatusProperty getKind() {
        return StatusProperty.properties;
    }

    // From interface StatusColumn

    @Override
    public boolean applyStatus(PropertyWriter writer, VersionedEntryStatus entry) {
        // Match all files
        return true;
    }

    @Override
    public boolean applyProperty(PropertyWriter writer, String name, SVNPropertyValue value) {
        // A fresh writer adapter is made per property, and the plug-in's boolean result is
        // returned unchanged.
        return this.filter.handleProperty(new PropertyWriterAdapter(writer), name, value);
    }

    // From interface FileFilter

    @Override
    @NotNull
    public List filterEntries(@NotNull List entries, String filterText,
                              boolean caseSensitive, FilterState filterData) {
        // A new list is built, so the input is not modified; matching entries keep their input
        // order, and an empty input gives an empty list.
        List result = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            // Each entry must be a FileEntryStatus, otherwise the cast throws.
            FileEntryStatus e = (FileEntryStatus)it.next();
            // Matching uses the property data stored on each entry, wrapped in a new adapter per
            // entry.
            PropertyMap p = e.getData();
            if (this.filter.doesMatch(new PropertyMapAdapter(p), filterText, caseSensitive)) {
                result.add(e);
            }
        }

        return result;
    }
}
