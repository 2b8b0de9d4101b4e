/*
 * Offers an action that opens a merge-info notice for the current selection: a single deletable
 * list entry, a mergeable item or a modifiable resource. isApplicable enables it when any one of
 * these holds. Each perform method reduces its selection to one status, and that status's node
 * becomes a MergeNotice registered through CommandWrapper with the action's context.
 */
package talvatra;

public final class MergeInfoListener extends MultiSelectionAction {
    public MergeInfoListener(ActionSelectionContext context, ViewContext viewContext) {
        super(context, viewContext);
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (viewContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
        // The context receives this action only after both arguments have passed the null checks.
        context.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection, ResourceSelection resourceSelection) {
		if (listSelection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (itemSelection == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (resourceSelection == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
        // A list selection qualifies only when it holds a single entry that is also deletable.
        boolean chSupported = listSelection.isSingle() && listSelection.isDeletable();
        boolean itSupported = itemSelection.canMerge(true);
        boolean nodeSupported = resourceSelection.isModifiable(true);

        // The three tests are independent, so one qualifying kind of selection is enough to enable
        // the action.
        return chSupported || itSupported || nodeSupported;
    }

    @Override
    protected void performOnItems(ActionSelectionContext context, ItemSelection itemSelection) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (itemSelection == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
        this.registerNotifier(itemSelection.getSingle());
    }

    @Override
    protected void performOnList(ActionSelectionContext context, ListSelection listSelection) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (listSelection == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
        this.registerNotifier(Diagnostics.checkNotNull(listSelection.getSingle()));
    }

    @Override
    protected void performOnNode(ActionSelectionContext context, ResourceSelection resourceSelection) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (resourceSelection == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
        this.registerNotifier(resourceSelection.getRoot());
    }

    /**
     * Builds the notice from the status's node and the action's context, then registers it; a null
     * status would fail on getNode.
     */
    private void registerNotifier(AbstractStatus status) {
        MergeNotice notice = new MergeNotice(status.getNode(), this.context);
        CommandWrapper.register(this.context, notice);
    }
}
