/*
 * Compares the single selected log entry's revision with its resolved location by scheduling a
 * RevisionDiffTask. The action is created only when the change sink is enabled and registers
 * itself with the host. It is enabled only when the host is idle, exactly one entry is selected,
 * and that entry resolves to a location.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

public final class ShowLogAction extends SelectionAction {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.command.log");
    private final DialogHost context;
    private final RequestHandler queue;

    public static ShowLogAction create(final LogSelectionSource selectionHost, final RequestHandler queue,
                                       final DialogHost context) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            return !selectionHost.getLogContext().getChangeSink().isEnabled() ? null :
                    new ShowLogAction(selectionHost, queue, context);
        }
    }

    private ShowLogAction(final LogSelectionSource selectionHost, final RequestHandler queue,
                          final DialogHost context) {
        super(selectionHost);
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            this.queue = queue;
            this.context = context;
            selectionHost.addAction(this);
        }
    }

    protected boolean isEnabled(final LogSelectionSource selectionHost) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (selectionHost.isBusy()) {
            return false;
        }
        else {
            // The same getEntries(true, false, false) call is used here and in executeOn, so the
            // enablement check and the run apply the same selection rules.
            List entries = selectionHost.getEntries(true, false, false);
            // Zero selected entries, or several, disable the action.
            if (entries.size() != 1) {
                return false;
            }
            else {
                ResolvedLocation info = selectionHost.getRevisionInfo((AnchorProvider) entries.get(0));
                return info != null;
            }
        }
    }

    protected void executeOn(final LogSelectionSource selectionHost) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            List entries = selectionHost.getEntries(true, false, false);
            // Repeats the single-entry check, so running with zero entries or several does
            // nothing.
            if (entries.size() != 1) {
                return;
            }

            try {
                AnchorProvider entry = (AnchorProvider) entries.get(0);
                long revisionNumber = entry.getRevisionInfo().getRevisionNumber();
                RepositoryUrl url = entry.getAnchorUrl();
                // Expects getRevisionInfo to be non-null for this entry, as isEnabled requires.
                RepositoryLocation location = selectionHost.getRevisionInfo(entry).getLocation();
                // The entry's URL and revision form the first compare side, and the resolved
                // location forms the second.
                RevisionDiffTask.schedule(new FixedUrlRevision(url, revisionNumber), location, this.queue,
                        this.context, selectionHost.getLogContext(), selectionHost.getProvider());
            }
            catch (IOException e) {
                // An IOException, such as a failed temp file creation in schedule, is reported
                // through the dialog host and the command log logger instead of propagating.
                CommandErrorHandler.handleIOErrorMessage(e, this.context, LOG);
            }

        }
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
