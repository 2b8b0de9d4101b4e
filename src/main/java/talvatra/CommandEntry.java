package talvatra;

/**
 * Immutable menu entry combining a command's action with its key, label and group.
 */
final class CommandEntry
{
  /**
   * The command action.
   */
  private final ActionHandler action;

  /**
   * The group key.
   */
  private final String group;

  /**
     * The command label.
     */
  private final String label;

  /**
   * The command key.
   */
  private final String key;

  /**
   * Creates a new command data item.
   *
   * @param action the command action
   * @param key    the command key
   * @param label  the command label
   * @param group  the command group
   */
  public CommandEntry(ActionHandler action, String key, String label, String group)
  {
    this.action = action;
    this.key = key;
    this.label = label;
    this.group = group;
  }

  /**
   * Returns the command key.
   *
   * @return the key
   */
  public String getKey()
  {
    return key;
  }

  /**
   * Returns the command action.
   *
   * @return the command action
   */
  public ActionHandler getAction()
  {
    return action;
  }

  /**
     * Returns the command label.
     *
     * @return the command label
     */
  public String getLabel()
  {
    return label;
  }

  /**
   * Returns the command group.
   *
   * @return the command group
   */
  public String getGroup()
  {
    return group;
  }
}
