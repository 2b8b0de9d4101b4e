package talvatra;

/**
 * The state shown beside one side of a compare preview. Type-safe enumeration; compare instances
 * by identity.
 */
public final class ItemStatus {
  public static final ItemStatus NONE = new ItemStatus("none");

  private final String name;

  /**
   * Private, so NONE stays the only instance and identity comparison holds.
   */
  private ItemStatus(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
