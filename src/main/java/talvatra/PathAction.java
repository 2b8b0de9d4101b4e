package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the changes of the selected files using the file compare.
 */
public final class PathAction extends SingleSelectionAction {
    private final ProjectFrame frame;
    private final DialogFactory compareContext;

    public PathAction(@NotNull ActionSelectionContext actionContext, @NotNull ProjectFrame frame, @NotNull DialogFactory compareContext, @NotNull ViewContext viewContext) {
        super(actionContext, viewContext);
        this.frame = frame;
        this.compareContext = compareContext;

        // The action registers itself with the context as soon as it is built.
        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ListSelection listSelection, @NotNull ItemSelection itemSelection) {
        final int count = listSelection.getCount();
        // At least one entry must be selected, and every selected kind must be one the file
        // compare accepts. An empty selection is never applicable.
        return count >= 1 && listSelection.isAllKindsIn(EditorOpener.comparableStates);
    }

    @Override
    protected void performOnList(@NotNull ActionSelectionContext actionContext, @NotNull ListSelection listSelection) {
        EditorOpener.startCompare(
                ModelUtils.getFiles(listSelection.getItems()),
                frame.getEventBus(),
                true,
                compareContext,
                ViewMode.DEFAULT,
                this.context.getJobManager(),
                this.context,
                this.context.getDialogHost(),
                frame.getTreeModel(),
                frame.getFrame().getOptions(),
                frame.getSettings());
    }

    @Override
    protected void performOnItems(@NotNull ActionSelectionContext actionContext, @NotNull ItemSelection itemSelection) {
        // Only list selections are handled; an item selection that reaches this throws.
        throw new IllegalStateException();
    }
}
