package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the property editor of a single selected directory, where its svn:ignore patterns are edited.
 */
public final class IgnorePropertyAction extends MultiSelectionAction {

  private final PropertyEditorContext editorContext;

  public IgnorePropertyAction(@NotNull ActionContext3 actionContext, @NotNull PropertyEditorContext editorContext, @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);
    this.editorContext = editorContext;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(@NotNull ListSelection list, @NotNull ItemSelection items, @NotNull ResourceSelection resources) {
    final ChangeNode2 node = items.getSingle();
    final boolean directory = node != null && node.isDirectory() && items.canEdit(true);
    return directory || resources.isModifiable(true);
  }

  @Override
  protected void performOnItems(@NotNull ActionContext3 actionContext, @NotNull ItemSelection selection) {
    edit(selection.getSingle());
  }

  @Override
  protected void performOnList(@NotNull ActionContext3 actionContext, @NotNull ListSelection selection) {
    throw new IllegalStateException();
  }

  @Override
  protected void performOnNode(@NotNull ActionContext3 actionContext, @NotNull ResourceSelection selection) {
    edit(selection.getRoot());
  }

  private void edit(AbstractStatus status) {
    CommandWrapper.register(context, new PropertyStateCollector(status.getNode(), editorContext, context));
  }
}
