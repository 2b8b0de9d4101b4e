/*
 * Supplies each entry's decoded URL as the copied column value. Unlike the base class, an entry
 * counts as having items only when it has an anchor URL.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class RevisionTextProvider extends ColumnValueProvider {
    RevisionTextProvider(final Display display) {
        super(display);
    }

    @Override
    protected boolean hasItems(final AnchorProvider entry, final LogSelectionSource selectionHost) {
        // Checks the entry itself rather than the host's entry count, so an entry without an
        // anchor URL yields false.
        return entry.getAnchorUrl() != null;
    }

    protected String getRevisionText(final AnchorProvider logEntry, final LogSelectionSource selectionHost) {
        // Expects a non-null anchor URL, which hasItems tests for.
        return logEntry.getAnchorUrl().getDecodedUrl();
    }

    @Override
    protected boolean hasItems(final Object entry, final Object host) {
        return this.hasItems((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected String getText(final Object entry, final Object host) {
        return this.getRevisionText((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected Iterable getItems(final Object host) {
        return super.getItems((LogSelectionSource) host);
    }
}
