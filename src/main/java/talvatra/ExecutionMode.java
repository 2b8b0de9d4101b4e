package talvatra;

/**
 * Whether deferred work in a compare panel runs at once, or only after the user agrees to discard
 * unsaved edits.
 */
public enum ExecutionMode {
  /**
   * DIRECT runs the work without asking about unsaved edits.
   */
  DIRECT,
  CONFIRM
}
