/*
 * Single-selection action that compares what the user has selected. A list selection's files go to
 * EditorOpener.startCompare with the stored settings and view mode DEFAULT. A single tree item
 * instead gets a PropertyCompareHandler, which is submitted on the context's job queue. The
 * constructor registers the command with its action context, and isApplicable accepts either kind
 * of selection.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CompareCommand extends SingleSelectionAction {
    private final ProjectView selectionModel;
    private final LogHost settings;
    private final ChangeDetector resultListener;

    public CompareCommand(
            @NotNull ActionSelectionContext actionContext,
            @NotNull ProjectView selectionModel,
            @NotNull LogHost settings,
            @NotNull ChangeDetector resultListener,
            @NotNull ViewContext viewContext) {
        super(actionContext, viewContext);
        this.resultListener = resultListener;
        this.selectionModel = selectionModel;
        this.settings = settings;

        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(
            @NotNull ListSelection listSelection,
            @NotNull ItemSelection itemSelection) {
        // A list selection applies when it has between 1 and getMaxSelection() items, all
        // contained in EditorOpener.comparableStates.
        int count = listSelection.getCount();
        // The maximum is read from settings on every call, so a changed limit applies to the next
        // check without rebuilding the command.
        boolean applicable = count >= 1 &&
                count <= this.settings.getCompareSettings().getMaxSelection() &&
                listSelection.isAllKindsIn(EditorOpener.comparableStates);

        // A single item allowing MODIFIED makes the command applicable on its own, whatever
        // the list selection holds.
        applicable = itemSelection.isSingleAllowing(StatusCategory.MODIFIED, true) || applicable;

        return applicable;
    }

    @Override
    protected void performOnList(@NotNull ActionSelectionContext actionContext, @NotNull ListSelection listSelection) {
        EditorOpener.startCompare(
                ModelUtils.getFiles(listSelection.getItems()),
                this.resultListener,
                true,
                this.settings,
                ViewMode.DEFAULT,
                this.context.getJobQueue(),
                this.context,
                this.context.getDialogHost(),
                this.selectionModel.getTreeModel(),
                this.selectionModel.getFrame().getOptions(),
                this.context.getSettings());
    }

    @Override
    protected void performOnItems(@NotNull ActionSelectionContext actionContext, @NotNull ItemSelection itemSelection) {
        // The single item must be non-null, which is checked through Diagnostics.checkNotNull. Its
        // node is what the handler compares.
        DirectoryNodeStatus to = Diagnostics.checkNotNull(itemSelection.getSingle());
        PropertyCompareHandler handler = new PropertyCompareHandler(
                to.getNode(),
                this.context.getDialogHost(),
                this.context.getRepositoryProvider(),
                this.settings,
                this.selectionModel.getTreeModel());

        // The handler is wrapped with the context and queued rather than run here, so the
        // comparison runs as a submitted job.
        this.context.getJobQueue().submit(CommandWrapper.create(this.context, handler));
    }
}
