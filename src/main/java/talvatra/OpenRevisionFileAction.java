package talvatra;

import java.util.List;

/**
 * Opens the file of one selected entry, as of its revision, with its external tool.
 */
public final class OpenRevisionFileAction extends SelectionAction {
    private final RequestHandler queue;
    private final DialogHost context;

    /**
     * selectionHost is checked because the constructor registers the action with it; queue and
     * context are not checked.
     */
    public static OpenRevisionFileAction create(final LogSelectionSource selectionHost, final RequestHandler queue,
                                                final DialogHost context) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new OpenRevisionFileAction(selectionHost, queue, context);
    }

    private OpenRevisionFileAction(final LogSelectionSource selectionHost, final RequestHandler queue, final DialogHost context) {
        super(selectionHost);
        this.queue = queue;
        this.context = context;
        selectionHost.addAction(this);
    }

    protected boolean isEnabled(final LogSelectionSource selectionHost) {
        // Same arguments as in executeOn, so enabling and running count the same entries.
        return !selectionHost.isBusy() && selectionHost.getEntries(true, false, false).size() == 1;
    }

    protected void executeOn(final LogSelectionSource selectionHost) {
        List entries = selectionHost.getEntries(true, false, false);
        // Checked again, because the selection may have changed since the action was enabled.
        if (entries.size() != 1) {
            return;
        }
        AnchorProvider entry = (AnchorProvider) entries.get(0);
        LogContext logContext = selectionHost.getLogContext();
        // The entry's revision number is boxed into the Long the URL revision takes.
        queue.handle(new OpenFileOperation(UrlRevision.create(entry.getAnchorUrl(), Long.valueOf(entry.getRevisionInfo().getRevisionNumber())),
                selectionHost.getProvider(), context, logContext.getHost().getStringProvider(),
                logContext.getHost().getToolRegistry(), logContext.getTransport()));
    }

    @Override
    protected void execute(Object source) {
        this.executeOn((LogSelectionSource) source);
    }

    @Override
    protected boolean isEnabled(Object source) {
        return this.isEnabled((LogSelectionSource) source);
    }
}
