package talvatra;

/**
 * Keeps the command handlers that are told about changes of a project's working copies.
 */
public interface ChangeCallback {
  /**
   * Each call passes the single handler being added or removed.
   */
  void onItemAdded(CommandHandler handler);

  void onItemRemoved(CommandHandler handler);
}
