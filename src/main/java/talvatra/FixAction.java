/*
 * Fix command that picks one of three conflict handlers for the current selection. isApplicable
 * remembers the first handler that accepts the selection, and the perform methods then pass the
 * items or the whole list to that handler. Because the chosen handler is stored in a field,
 * isApplicable must run for a selection before either perform method is called for it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class FixAction extends SingleSelectionAction {
    private final List handlers = new ArrayList();
    private ConflictHandler selectedHandler;

    /**
     * Returns null when the view model is disabled, so no action is created or registered for that
     * view.
     */
    public static FixAction create(ActionSelectionContext actionContext, ViewContext viewContext) {
        return !viewContext.getViewModel().isEnabled() ? null : new FixAction(actionContext, viewContext);
    }

    private FixAction(ActionSelectionContext actionContext, ViewContext viewContext) {
        super(actionContext, viewContext);
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The order sets priority: case changes are tested first, then cleanup, then general
        // conflict resolution, and the first handler that accepts wins.
        handlers.add(new CaseChangeHandler(viewContext));
        handlers.add(new CleanupDialogHandler(FixStrings.getName(), viewContext));
        handlers.add(new ConflictResolver(viewContext));
        // The action registers itself with its context only after the handler list is filled.
        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
        // Cleared first, so that a selection no handler accepts does not keep a handler left over
        // from an earlier call.
        selectedHandler = null;
        for (Object obj : handlers) {
            ConflictHandler handler = (ConflictHandler) obj;
            if (handler.accepts(listSelection, itemSelection)) {
                selectedHandler = handler;
                break;
            }
        }
        return selectedHandler != null;
    }

    @Override
    protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection) {
        selectedHandler.resolve(itemSelection);
    }

    @Override
    protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection) {
        selectedHandler.resolveAll(listSelection);
    }
}
