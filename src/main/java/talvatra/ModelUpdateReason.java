package talvatra;

/**
 * Why a compare panel's model is updated. Type-safe enumeration; compare instances by identity.
 */
public final class ModelUpdateReason {
  /**
   * The constructor is private, so only constants declared here exist and == comparison is enough.
   */
  public static final ModelUpdateReason FOCUS_CHANGED_EDITOR = new ModelUpdateReason("focus-changed-editor");

  private final String name;

  private ModelUpdateReason(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
