package talvatra;

/**
 * The keys of the commands that compare views share: taking changes over, whitespace and case
 * options and moving between changes.
 */
public final class CompareCommands {
  /**
   * Each key is made once and shared, so every view that binds these fields binds the same
   * commands.
   */
  public static final ActionKey applyFromLeftCommand = ActionKey.of("edit-apply-from-left");
  public static final ActionKey applyFromRightCommand = ActionKey.of("edit-apply-from-right");
  public static final ActionKey ignoreWhitespaceCommand = ActionKey.of("view-ignore-whitespace");
  public static final ActionKey ignoreCaseCommand = ActionKey.of("view-ignore-case");
  public static final ActionKey previousChangeCommand = ActionKey.of("goto-previous-change");
  public static final ActionKey nextChangeCommand = ActionKey.of("goto-next-change");
  public static final ActionKey navigateChangesCommand = ActionKey.of("goto-change");
  public static final ActionKey showLeftSideCommand = ActionKey.of("view-left-side");
}
