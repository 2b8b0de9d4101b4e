package talvatra;

/**
 * Adds a separator to the menu tree, before the selected node.
 */
final class AddSeparatorAction extends Action
{
  private final MenuStructureEditor editor;

  AddSeparatorAction(MenuStructureEditor editor) {
    this.editor = editor;
  }

  @Override
  protected void execute() {
    // Each call inserts a new Separator, so separators can repeat.
    editor.addItem(new MenuElement(new MenuBuilder.Separator()));
  }
}
