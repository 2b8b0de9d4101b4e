/*
 * Supplies the name of each log entry's URL path as the copied column value, taken from all
 * entries of the selection host. The Object-typed overrides cast their arguments and delegate to
 * the typed methods.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class ResourceNameProvider extends ColumnValueProvider {
    ResourceNameProvider(final Display display) {
        super(display);
    }

    /**
     * Uses only the entry; the selection host is not consulted.
     */
    protected String getResourceName(final AnchorProvider logEntry, final LogSelectionSource selectionHost) {
        return logEntry.getAnchorUrl().getPath().getName();
    }

    @Override
    protected boolean hasItems(final Object entry, final Object host) {
        return super.hasItems((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected String getText(final Object entry, final Object host) {
        return this.getResourceName((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected Iterable getItems(final Object host) {
        return super.getItems((LogSelectionSource) host);
    }
}
