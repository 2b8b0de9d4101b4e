/*
 * Ignores keys and ORs each visited flag into the caller's one-element array, so result[0] ends
 * true if any flag was true.
 */
package talvatra;

class ToolBarAnyVisitor implements StrokeVisitor {
  ToolBarAnyVisitor(ToolBarStructure inBS, boolean[] res) {
    this.owner = inBS;
    this.result = res;
  }

  public void visitKey(ActionKey key) {
  }

  public void visitFlag(boolean stretching) {
    result[0] |= stretching;
  }

  final boolean[] result;
  final ToolBarStructure owner;
}
