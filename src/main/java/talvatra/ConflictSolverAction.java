/*
 * Action that opens the conflict solver for one selected entry. On construction it registers
 * itself with the selection context. It is enabled only when the selection rules in isApplicable
 * hold. When run on a list selection, it builds a ConflictResolutionJob for the selected node and
 * registers that job with CommandWrapper.
 */
package talvatra;

public final class ConflictSolverAction extends SingleSelectionAction {
    private final ProjectView projectView;
    private final SessionService session;

    public static ConflictSolverAction create(ActionSelectionContext context, ActionSelection selection, ProjectView projectView, StatusOptions options, ViewContext viewContext, SessionService session) {
        return new ConflictSolverAction(context, projectView, session, viewContext);
    }

    public ConflictSolverAction(ActionSelectionContext context, ProjectView projectView, SessionService session, ViewContext viewContext) {
        super(context, viewContext);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (projectView == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (session == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.projectView = projectView;
        this.session = session;

        context.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection selection, ItemSelection itemSelection) {
        // Enabled only for a single selection whose entries are all conflicted or all merged.
        if (!selection.isSingle()) {
            return false;
        }
        return selection.containsOnly(EntryStatusKind.conflicted) || selection.containsOnly(EntryStatusKind.merged);
    }

    @Override
    protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection) {
    }

    @Override
    protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
        // isApplicable has already required a single selection, so getSingle is expected to yield
        // the entry here.
        FileEntryStatus entry = Diagnostics.checkNotNull(selection.getSingle());
        // The job receives the entry's node, the session, the action context's window and the
        // shell of the project view's frame.
        ConflictResolutionJob job = new ConflictResolutionJob(entry.getNode(), context, this.context, session, this.context.getWindow(), projectView.getFrame().getShell());
        CommandWrapper.register(context, job);
    }
}
