/*
 * Offers working-copy cleanup as a selection action. It is enabled for one available item whose
 * status is in the cleanup set, and it forwards item and list selections to a
 * CleanupDialogHandler.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CleanupAction extends SingleSelectionAction {
    private final ConflictHandler handler;

    public CleanupAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext) {
        super(actionContext, viewContext);

        // The handler is built before setAction registers this action, so it exists before the
        // context can call back into the action.
        this.handler = new CleanupDialogHandler(CleanupStrings.cleanupLabel(), viewContext);
        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
        // The same check appears in CleanupDialogHandler.accepts, which also requires the item to
        // be a directory.
        return itemSelection.isSingleAvailable(true) && itemSelection.allInChecked(CleanupOperation.cleanupStatuses, true);
    }

    @Override
    protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection) {
        handler.resolve(itemSelection);
    }

    @Override
    protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection) {
        handler.resolveAll(listSelection);
    }
}
