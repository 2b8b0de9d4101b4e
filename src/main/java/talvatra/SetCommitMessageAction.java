package talvatra;

import java.util.List;

/**
 * Changes the commit message of one selected revision: the message is edited in a dialog and,
 * once confirmed, written to the revision's svn:log property, after which the log reloads it.
 */
public final class SetCommitMessageAction extends SelectionAction {
    private final LogRevisionLoader loader;
    private final LogCacheStore logCache;
    private final RequestHandler queue;
    private final TextPanelFactory panelFactory;
    private final DialogHost context;

    public static SetCommitMessageAction create(final LogSelectionSource selectionHost, final LogRevisionLoader loader,
                                                final LogCacheStore logCache, final RequestHandler queue,
                                                final TextPanelFactory panelFactory, final DialogHost context) {
        // Fails early, since the super constructor and addAction both need the host.
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new SetCommitMessageAction(selectionHost, loader, logCache, queue, panelFactory, context);
    }

    private SetCommitMessageAction(final LogSelectionSource selectionHost, final LogRevisionLoader loader,
                                   final LogCacheStore logCache, final RequestHandler queue,
                                   final TextPanelFactory panelFactory, final DialogHost context) {
        super(selectionHost);
        this.loader = loader;
        this.logCache = logCache;
        this.queue = queue;
        this.panelFactory = panelFactory;
        this.context = context;
        // Registers itself with the host for state updates, inside the constructor, before create
        // returns.
        selectionHost.addAction(this);
    }

    protected boolean isEnabled(final LogSelectionSource selectionHost) {
        // Disabled while the host is busy, and unless exactly one entry is selected.
        return !selectionHost.isBusy() && selectionHost.getEntries(true, true, false).size() == 1;
    }

    protected void executeOn(final LogSelectionSource selectionHost) {
        List entries = selectionHost.getEntries(true, true, false);
        // Checked again, because the selection may have changed since the enabled state was
        // computed.
        if (entries.size() != 1) {
            return;
        }
        AnchorProvider entry = (AnchorProvider) entries.get(0);
        // URL and revision number are fixed here, so a later change of the selection does not
        // change which revision is written.
        FixedUrlRevision target = new FixedUrlRevision(entry.getAnchorUrl(), entry.getRevisionInfo().getRevisionNumber());
        CommitMessagePanel dialog = new CommitMessagePanel("Enter the new commit message of revision " + target.getRevision() + ".", "Set",
                "Set Commit Message", "setCommitMessage", Icons.getLogIcon(), entry.getRevisionInfo().getMessage(), panelFactory, context);
        // Nothing is written until the dialog is confirmed; the task keeps the target and the
        // host's provider as they are now.
        dialog.open(new MessageConfirmedTask(this, dialog, target, selectionHost.getProvider()));
    }

    @Override
    protected void execute(Object source) {
        this.executeOn((LogSelectionSource) source);
    }

    @Override
    protected boolean isEnabled(Object source) {
        return this.isEnabled((LogSelectionSource) source);
    }

    private static final class MessageConfirmedTask extends PrimaryChoiceListener {
        private final SetCommitMessageAction action;
        private final CommitMessagePanel dialog;
        private final FixedUrlRevision target;
        private final SessionRepositoryProvider provider;

        MessageConfirmedTask(SetCommitMessageAction action, CommitMessagePanel dialog, FixedUrlRevision target, SessionRepositoryProvider provider) {
            this.action = action;
            this.dialog = dialog;
            this.target = target;
            this.provider = provider;
        }

        @Override
        protected void onPrimary() {
            // The entered message is read only on confirmation, and the operation goes to the
            // request queue instead of running here.
            action.queue.handle(new SetCommitMessageOperation(provider, action.context, target, dialog.getEnteredMessage(),
                    action.loader, action.logCache));
        }
    }
}
