package talvatra;

/**
 * A node for a tool bar.
 */

interface ToolBarNode extends Visitor {
  /**
   * Dispatches to visitKey for buttons or visitFlag for separators.
   */
  void accept(StrokeVisitor visitor);
}
