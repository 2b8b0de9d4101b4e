package talvatra;

/**
 * Visits the nodes of a tool bar: the action key of each button and the kind of each separator.
 */
interface StrokeVisitor {
  /**
   * Called for each button with its action key.
   */
  void visitKey(ActionKey key);

  /**
   * @param stretching whether the separator takes up the free space of the tool bar
   */
  void visitFlag(boolean stretching);
}
