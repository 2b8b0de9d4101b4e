/*
 * Base for SelectionCopier variants that turn log entries into text. The static factories pick the
 * concrete subclass, and by default the items are all entries of the selection host, whichever
 * entry is asked about. The Object-typed overrides cast to AnchorProvider and LogSelectionSource
 * and route to typed overloads that subclasses may replace.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

public abstract class ColumnValueProvider extends SelectionCopier {
    /**
     * Each factory returns a new provider bound to the given display.
     */
    public static SelectionCopier forResourceName(final Display display) {
        return new ResourceNameProvider(display);
    }

    public static SelectionCopier forDisplayName(final Display display) {
        return new DisplayNameProvider(display);
    }

    public static SelectionCopier forAbsolutePath(final Display display) {
        return new AbsolutePathProvider(display);
    }

    public static SelectionCopier forRevision(final Display display) {
        return new RevisionTextProvider(display);
    }

    public static SelectionCopier forRepositories(final Display display) {
        return new UniqueRepositoryProvider(display);
    }

    ColumnValueProvider(final Display display) {
        super(display);
    }

    /**
     * The entry argument is not consulted: the result is true whenever the host has at least one
     * entry, so subclasses may pass null for it.
     */
    protected boolean hasItems(final AnchorProvider entry, final LogSelectionSource selectionHost) {
        return selectionHost.getAllEntries().size() > 0;
    }

    protected Iterable getItems(final LogSelectionSource selectionHost) {
        return selectionHost.getAllEntries();
    }

    @Override
    protected boolean hasItems(final Object entry, final Object host) {
        return this.hasItems((AnchorProvider) entry, (LogSelectionSource) host);
    }

    @Override
    protected Iterable getItems(final Object host) {
        return this.getItems((LogSelectionSource) host);
    }
}
