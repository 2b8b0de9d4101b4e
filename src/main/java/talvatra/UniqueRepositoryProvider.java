/*
 * Copies revision numbers as text, one for each distinct entry node behind the selected changed
 * paths. When no selected entry is a changed path, it falls back to all of the host's entries.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

final class UniqueRepositoryProvider extends ColumnValueProvider {
    UniqueRepositoryProvider(final Display display) {
        super(display);
    }

    @Override
    protected Iterable getItems(final LogSelectionSource selectionHost) {
        Iterable entries = super.getItems(selectionHost);
        Set seenIdentities = new HashSet();
        List uniqueEntries = new ArrayList();

        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            AnchorProvider entry = (AnchorProvider) iterator.next();
            // Only ChangedPathNode entries contribute. Each EntryNode is kept once, in first-seen
            // order, because the set rejects duplicates.
            if (entry instanceof ChangedPathNode) {
                EntryNode nodeRef = ((ChangedPathNode) entry).getEntryNode();
                if (seenIdentities.add(nodeRef)) {
                    uniqueEntries.add(nodeRef);
                }
            }
        }

        // If no changed paths were found, the original entries are returned unchanged.
        if (uniqueEntries.size() > 0) {
            return uniqueEntries;
        }

        return entries;
    }

    protected String getRepositoryId(final RevisionPropertiesSource logEntry, final LogSelectionSource selectionHost) {
        // The revision number becomes its decimal string; for example, 42 becomes "42".
        return String.valueOf(logEntry.getRevisionInfo().getRevisionNumber());
    }

    @Override
    protected boolean hasItems(final Object entry, final Object host) {
        // Passes null as the entry, which works because the base check looks only at the host's
        // entry count.
        return super.hasItems(null, (LogSelectionSource) host);
    }

    @Override
    protected String getText(final Object entry, final Object host) {
        return this.getRepositoryId((RevisionPropertiesSource) entry, (LogSelectionSource) host);
    }

    @Override
    protected Iterable getItems(final Object host) {
        return this.getItems((LogSelectionSource) host);
    }
}
