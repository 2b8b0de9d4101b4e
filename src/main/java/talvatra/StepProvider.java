package talvatra;

/**
 * Sorts the events of a command's output into the steps below the command's node.
 */
public interface StepProvider {
  String getName();

  void handleEvent(ProgressNode parent, ChangeEvent event);

  /**
   * Adds a message below parent directly, without a change event.
   */
  void report(ProgressNode parent, EventKind kind, ChangePath path, String message, EventSeverity severity);
}
