package talvatra;

/**
 * The text compare window's own command keys and its tool bar settings.
 */
public final class CompareToolBarConfig {
  public static final ActionKey SAVE_COMMAND = ActionKey.of("compare-save");
  public static final ActionKey REFRESH_COMMAND = ActionKey.of("compare-refresh");
  public static final ActionKey EXPORT_COMMAND = ActionKey.of("compare-export");

  /**
   * Only the commands listed here are refreshed by update, so a new window command must be added
   * here.
   */
  private static final ActionKey[] KEYS = {SAVE_COMMAND, REFRESH_COMMAND, EXPORT_COMMAND, DiffCommands.PREVIOUS_CHANGE, DiffCommands.NEXT_CHANGE, DiffCommands.COMPARE_OPTIONS, DiffCommands.FIND, DiffCommands.FIND_NEXT};

  private final ToolBarStructure settings = new ToolBarStructure();

  public String getId() {
    return "compare";
  }

  public ToolBarStructure getSettings() {
    return settings;
  }

  /**
   * Brings the enabled state of the window's commands up to date.
   */
  public void update(MenuSpec commands, AbstractWindow menuContributor) {
    // Keys with no registered action are skipped, so a partly filled command set is allowed.
    for (int i = 0; i < KEYS.length; i++) {
      final Action action = commands.getAction(KEYS[i]);
      if (action != null) {
        action.updateState();
      }
    }
  }
}
