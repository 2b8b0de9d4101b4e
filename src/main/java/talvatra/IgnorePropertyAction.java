package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the property editor of a single selected directory, where its svn:ignore patterns are edited.
 */
public final class IgnorePropertyAction extends MultiSelectionAction {

  private final PropertyEditorContext editorContext;

  public IgnorePropertyAction(@NotNull ActionSelectionContext actionContext, @NotNull PropertyEditorContext editorContext, @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);
    this.editorContext = editorContext;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(@NotNull ListSelection list, @NotNull ItemSelection items, @NotNull ResourceSelection resources) {
    final DirectoryNodeStatus node = items.getSingle();
    // Either a single editable directory node or a modifiable resource selection makes the action
    // available.
    final boolean directory = node != null && node.isDirectory() && items.canEdit(true);
    return directory || resources.isModifiable(true);
  }

  @Override
  protected void performOnItems(@NotNull ActionSelectionContext actionContext, @NotNull ItemSelection selection) {
    edit(selection.getSingle());
  }

  @Override
  protected void performOnList(@NotNull ActionSelectionContext actionContext, @NotNull ListSelection selection) {
    // Any list selection ends in IllegalStateException.
    throw new IllegalStateException();
  }

  @Override
  protected void performOnNode(@NotNull ActionSelectionContext actionContext, @NotNull ResourceSelection selection) {
    edit(selection.getRoot());
  }

  private void edit(AbstractStatus status) {
    // Registers a collector for the node's properties; the editor opens from it.
    CommandWrapper.register(context, new PropertyStateCollector(status.getNode(), editorContext, context));
  }
}
