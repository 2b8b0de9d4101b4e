/*
 * Copies a structure walk onto a tool bar handle, adding one action per mapped key and one
 * separator per flag.
 */
package talvatra;

class ToolBarUpdateVisitor implements StrokeVisitor {
  ToolBarUpdateVisitor(ToolBarStructure inBS, ToolBarHandle dst, MenuSpec actionKeysToActions) {
    this.owner = inBS;
    this.target = dst;
    this.converter = actionKeysToActions;
  }

  public void visitKey(ActionKey key) {
    Action action = converter.getAction(key);
    // Keys the spec cannot map are skipped.
    if (action == null)
      return;

    target.addAction(action);
  }

  public void visitFlag(boolean stretching) {
    target.addSeparator(stretching);
  }

  final ToolBarHandle target;
  final MenuSpec converter;
  final ToolBarStructure owner;
}
