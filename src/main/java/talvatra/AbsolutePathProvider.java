/*
 * Supplies, for each log entry, the absolute local file path of its resolved location as a copied
 * column value. The Object-typed overrides cast their arguments and delegate to the typed methods
 * in this class or in ColumnValueProvider.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class AbsolutePathProvider extends ColumnValueProvider {
    AbsolutePathProvider(final Display display) {
        super(display);
    }

    /**
     * Returns null when the selection host cannot resolve the entry to a location; otherwise the
     * location is turned into a File and its absolute path is taken.
     */
    protected String getAbsoluteFilePath(final AnchorProvider logEntry, final LogSelectionSource selectionHost) {
        ResolvedLocation locationInfo = selectionHost.getRevisionInfo(logEntry);
        return locationInfo != null ? locationInfo.getLocation().toFile().getAbsolutePath() : null;
    }

    @Override
    protected boolean hasItems(final Object entry, final Object host) {
        return super.hasItems((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected String getText(final Object entry, final Object host) {
        return this.getAbsoluteFilePath((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected Iterable getItems(final Object host) {
        return super.getItems((LogSelectionSource) host);
    }
}
