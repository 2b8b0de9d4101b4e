/*
 * Supplies a short name for each log entry as a copied column value. The Object-typed overrides
 * cast their arguments and delegate to the typed methods.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class DisplayNameProvider extends ColumnValueProvider {
    DisplayNameProvider(final Display display) {
        super(display);
    }

    protected String getDisplayName(final AnchorProvider logEntry, final LogSelectionSource selectionHost) {
        LogAnchors provider = selectionHost.getRepositoryInfo(logEntry);
        RepositoryUrl url = logEntry.getAnchorUrl();
        // The name is taken from the URL's path relative to the anchor that the host reports for
        // this entry. If getRelativePath yields null, the name of the full URL path is used
        // instead.
        RepoPath relPath = url.getRelativePath(provider.getAnchor());
        return relPath != null ? relPath.getName() : url.getPath().getName();
    }

    @Override
    protected boolean hasItems(final Object entry, final Object host) {
        return super.hasItems((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected String getText(final Object entry, final Object host) {
        return this.getDisplayName((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected Iterable getItems(final Object host) {
        return super.getItems((LogSelectionSource) host);
    }
}
