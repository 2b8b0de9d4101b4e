package talvatra;

/**
 * Action keys of the merge views and their View menu options.
 */
public final class MergeActions {
  /**
   * Shares the compare views' commands: MOVE_RIGHT is applyFromLeftCommand, MOVE_LEFT
   * applyFromRightCommand.
   */
  public static final ActionKey MOVE_RIGHT = CompareCommands.applyFromLeftCommand;
  public static final ActionKey MOVE_LEFT = CompareCommands.applyFromRightCommand;
  public static final ActionKey PREVIOUS_PANE = ActionKey.of("goto-previous-pane");
  public static final ActionKey NEXT_PANE = ActionKey.of("goto-next-pane");

  /**
   * Adds only the two View options; the pane and move keys are not added to the menu here.
   */
  public static void addActions(MenuBuilder menu, MenuItemRegistry registry) {
    CommonActions.addAction(menu, registry, CompareCommands.ignoreWhitespaceCommand, "Ignore Whitespace", "Ignore whitespace differences.");
    CommonActions.addAction(menu, registry, CompareCommands.ignoreCaseCommand, "Ignore Case", "Ignore differences in case.");
  }
}
