/*
 * Action that opens the bugtraq properties editor for the current selection. It applies when
 * itemSelection.canMerge(true) or resourceSelection.isModifiable(true) holds; the list selection
 * does not affect that result. Repository items open the editor on the single selected item and
 * working-copy nodes on the selection root, while a list selection is treated as an internal
 * error. Opening registers a new BugtraqPropertiesAction through CommandWrapper.
 */
package talvatra;

public final class BugtraqRule extends MultiSelectionAction {
  public BugtraqRule(final ActionSelectionContext wrapper, final ViewContext viewContext) {
    super(wrapper, viewContext);

    if (wrapper==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (viewContext==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    // The wrapper is given this action so it can dispatch to the perform methods.
    wrapper.setAction(this);
  }

  @Override
  protected boolean isApplicable(
      final ListSelection listSelection,
      final ItemSelection itemSelection,
      final ResourceSelection resourceSelection) {

    if (listSelection==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (itemSelection==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (resourceSelection==null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    final boolean fromRepository = itemSelection.canMerge(true);
    final boolean fromWorkingCopy = resourceSelection.isModifiable(true);

    return fromRepository || fromWorkingCopy;
  }

  @Override
  protected void performOnItems(final ActionSelectionContext wrapper, final ItemSelection itemSelection) {
    if (wrapper==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (itemSelection==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    openView(itemSelection.getSingle());
  }

  @Override
  protected void performOnList(
      final ActionSelectionContext wrapper,
      final ListSelection listSelection) {
    if (wrapper==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (listSelection==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // A list selection reaching here is treated as an internal error.
    throw new AssertionFailure();
  }

  @Override
  protected void performOnNode(
      final ActionSelectionContext wrapper,
      final ResourceSelection resourceSelection) {
    if (wrapper==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (resourceSelection==null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    openView(resourceSelection.getRoot());
  }

  private void openView(final DirectoryNodeStatus ti) {
    final BugtraqPropertiesAction editor = new BugtraqPropertiesAction(ti, context);
    // context is inherited from the base action.
    CommandWrapper.register(context, editor);
  }
}
