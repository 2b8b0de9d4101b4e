package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The filter of the file table by name: keeps the entries whose name contains the filter text.
 */
final class FileNameColumn implements FileFilter {
    @NotNull
    public String getName() {
        return "Name";
    }

    @NotNull
    public List filterEntries(@NotNull List entries, String filterText, boolean caseSensitive, FilterState filterData) {
        // Null or empty text keeps every entry, as a copy.
        if (filterText == null || filterText.isEmpty()) {
            return new ArrayList(entries);
        }
        // Without case sensitivity both sides are lowercased; each entry must be an AbstractStatus
        // with a non-null name.
        final String text = caseSensitive ? filterText : filterText.toLowerCase();
        final List result = new ArrayList();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            final AbstractStatus entry = (AbstractStatus) it.next();
            final String name = caseSensitive ? entry.getName() : entry.getName().toLowerCase();
            if (name.contains(text)) {
                result.add(entry);
            }
        }
        return result;
    }
}
