package talvatra;

/**
 * Whether a compare side marks changed characters inside changed lines.
 */
public enum InlineDiffMode {
  /**
   * Changed characters inside changed lines are not marked.
   */
  NONE,
  CHARACTERS
}
