/*
 * Enables the property editing action for a selection and, when it runs, loads the chosen node's
 * properties as a command. Each of the three selection kinds resolves to one status, and that
 * status's node is handed to a PropertyStateCollector registered through CommandWrapper.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PropertyActionEnabler extends MultiSelectionAction {

  private final PropertyEditorContext context;

  public PropertyActionEnabler(@NotNull ActionSelectionContext actionContext, @NotNull PropertyEditorContext context, @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);
    this.context = context;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(@NotNull ListSelection list, @NotNull ItemSelection items, @NotNull ResourceSelection resources) {
    // The action applies if any one of the three selection kinds qualifies; a list selection
    // qualifies only if it is a single, restricted entry.
    boolean middle = list.isSingle() && list.isRestricted();
    boolean bottom = items.canEdit(true);
    boolean top = resources.isModifiable(true);
    return middle || bottom || top;
  }

  @Override
  protected void performOnItems(@NotNull ActionSelectionContext context, @NotNull ItemSelection selection) {
    showProperties(selection.getSingle());
  }

  @Override
  protected void performOnList(@NotNull ActionSelectionContext context, @NotNull ListSelection selection) {
    // The list must hold exactly one entry. It is checked for null and read as a FileEntryStatus.
    showProperties(Diagnostics.checkNotNull(selection.getSingle()));
  }

  @Override
  protected void performOnNode(@NotNull ActionSelectionContext context, @NotNull ResourceSelection selection) {
    showProperties(selection.getRoot());
  }

  private void showProperties(AbstractStatus status) {
    // context is this class's editor context, while super.context is the inherited context passed
    // on as the view context.
    final PropertyStateCollector task = new PropertyStateCollector(status.getNode(), context, super.context);
    CommandWrapper.register(super.context, task);
  }

}
