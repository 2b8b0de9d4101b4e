/*
 * Fetches revision properties for the entries shown by a log panel's filter. On execution it
 * builds a RevisionPropertiesTask from the selection root revision, the filter's entries, the
 * panel's property model and the filter itself, and hands the task to the request handler. The
 * action is enabled only while the host is not busy and the filter lists at least one entry.
 */
package talvatra;

import java.util.List;

public final class PropertyFetchAction extends SelectionAction {
    private final DialogHost context;
    private final LogAnchors selection;
    private final LogPanelController revisionSource;
    private final RequestHandler queue;

    public static PropertyFetchAction create(final LogEntryProvider selectionHost, final LogAnchors selection,
                                             final LogPanelController propertySource,
                                             final RequestHandler queue,
                                             final DialogHost context) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // Yields null instead of an action when the change sink is disabled. Only the
            // selection host is null-checked; the other arguments are stored as given.
            return !selectionHost.getLogContext().getChangeSink().isEnabled() ? null :
                    new PropertyFetchAction(selectionHost, selection, propertySource, queue, context);
        }
    }

    private PropertyFetchAction(final LogEntryProvider selectionHost, final LogAnchors selection,
                                final LogPanelController propertySource,
                                final RequestHandler queue, final DialogHost context) {
        super(selectionHost);
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            this.selection = selection;
            this.revisionSource = propertySource;
            this.queue = queue;
            this.context = context;
            selectionHost.addAction(this);
        }
    }

    protected boolean isEnabled(final LogEntryProvider selectionHost) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // Enablement looks at the entries of the panel's filter, not at the host's selection.
            return selectionHost.isBusy() ? false : this.revisionSource.getFilter().getEntries().size() > 0;
        }
    }

    protected void executeOn(final LogEntryProvider selectionHost) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            FixedUrlRevision revision = this.selection.getRoot();
            SessionRepositoryProvider repositoryProvider = selectionHost.getProvider();
            List entries = this.revisionSource.getFilter().getEntries();
            PropertyPanelModel model = this.revisionSource.getPropertyModel();
            // The filter is passed twice: once through its entry list and once as the task's lock
            // guard, which the task holds while it writes properties.
            RevisionPropertiesTask task = new RevisionPropertiesTask(repositoryProvider, this.context, revision,
                    entries, model, this.revisionSource.getFilter());
            // The task is queued here, not run.
            this.queue.handle(task);
        }
    }

    @Override
    protected void execute(Object source) {
        this.executeOn((LogEntryProvider) source);
    }

    @Override
    protected boolean isEnabled(Object source) {
        return this.isEnabled((LogEntryProvider) source);
    }
}
