package talvatra;

/**
 * A node of a command's output: the command itself or one of its steps.
 */
public interface ProgressNode {
  /**
   * Returns the child node of the given step, adding it on first use.
   */
  ProgressNode addStep(ProgressStep step);

  /**
   * Reports into this node itself. Use addStep to report under a step.
   */
  void report(ChangeEvent event, String message);
}
