/*
 * Action that starts a branch or tag copy for exactly one selected status item. create returns no
 * action when the view model is unavailable; otherwise the constructor registers the action with
 * its selection context. When the action runs on a list or item selection, copyFrom replaces a
 * status that has no location with its local directory item. It then shows the layout dialog with
 * a CopyResultCallback, which opens the copy dialog once a layout is chosen. isApplicable uses the
 * same location fallback.
 */
package talvatra;

public final class CreateBranchCopyAction extends SingleSelectionAction {
    final TextPanelFactory textPanelFactory;
    private final LayoutContext layoutContext;

    /**
     * Returns null instead of an action when the view's model is not available, so callers must
     * handle a missing action.
     */
    public static CreateBranchCopyAction create(ActionSelectionContext action, LayoutContext layoutContext, ViewContext context, TextPanelFactory textPanelFactory) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (layoutContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (textPanelFactory == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            return !context.getViewModel().isAvailable() ? null : new CreateBranchCopyAction(action, layoutContext, context, textPanelFactory);
        }
    }

    private CreateBranchCopyAction(ActionSelectionContext action, LayoutContext layoutContext, ViewContext context, TextPanelFactory textPanelFactory) {
        super(action, context);
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (layoutContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (textPanelFactory == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.textPanelFactory = textPanelFactory;
            this.layoutContext = layoutContext;
            // The action registers itself with the selection context only after both fields are
            // assigned.
            action.setAction(this);
        }
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
        // A single list selection takes precedence over a single item selection.
        AbstractStatus status = listSelection.getSingle() != null ? listSelection.getSingle() : itemSelection.getSingle();
        if (status == null) {
            return false;
        } else if (status.getLocation() != null) {
            return true;
        } else {
            // A status without its own location qualifies only if its local directory item exists
            // and has a location.
            DirectoryNodeStatus node = ModelUtils.getLocalItem(status);
            return node != null && node.getLocation() != null;
        }
    }

    @Override
    protected void performOnList(ActionSelectionContext action, ListSelection selection) {
        // List selections are checked with Diagnostics, while item selections are passed straight
        // through.
        this.copyFrom(Diagnostics.checkNotNull(selection.getSingle()), this.layoutContext);
    }

    @Override
    protected void performOnItems(ActionSelectionContext action, ItemSelection selection) {
        this.copyFrom(selection.getSingle(), this.layoutContext);
    }

    private void copyFrom(AbstractStatus status, LayoutContext layoutContext) {
        // A status without a location is replaced by its local directory item, matching the
        // fallback in isApplicable.
        if (status.getLocation() == null) {
            status = ModelUtils.getLocalItem(status);
        }

        AbstractStatus target = Diagnostics.checkNotNull(status);
        LayoutActions.showLayoutDialog(layoutContext.getLayoutRegistry(), target, false, this.context.getWindow(), new CopyResultCallback(this, target, layoutContext));
    }
}
