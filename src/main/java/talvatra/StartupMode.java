package talvatra;

/**
 * What the client opens when it starts: the project selection, the last project, or nothing.
 */
public enum StartupMode {
  LOADED("Show project selection"),
  LAST_PROJECT("Open last project"),
  NOTHING("Do nothing");

  /**
   * The three choice constants alias the modes in declaration order and add no further values.
   */
  public static final StartupMode FIRST_CHOICE = LOADED;
  public static final StartupMode SECOND_CHOICE = LAST_PROJECT;
  public static final StartupMode THIRD_CHOICE = NOTHING;

  private final String label;

  StartupMode(String label) {
    this.label = label;
  }

  /**
   * Returns the display label; settings store name() instead, so relabelling keeps saved values
   * readable.
   */
  @Override
  public String toString() {
    return label;
  }
}
