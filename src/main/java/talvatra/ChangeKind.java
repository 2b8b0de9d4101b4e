/*
 * Fixed set of change kinds written as a typesafe enum: the constructor is private, so only these
 * seven constants exist and they can be compared by identity.
 */
package talvatra;

public final class ChangeKind {
  public static final ChangeKind ADDED = new ChangeKind("added");
  public static final ChangeKind COPIED = new ChangeKind("copied");
  public static final ChangeKind MODIFIED_CONTENT = new ChangeKind("modified-content");
  public static final ChangeKind MODIFIED_PROPERTIES = new ChangeKind("modified-properties");
  public static final ChangeKind MODIFIED_CONTENT_PROPERTIES = new ChangeKind("modified-content-properties");
  public static final ChangeKind REMOVED = new ChangeKind("removed");
  public static final ChangeKind REPLACED = new ChangeKind("replaced");

  private final String name;

  private ChangeKind(String name) {
    this.name = name;
  }

  /**
   * Returns the hyphenated name given at construction, such as "modified-content"; CommittableItem
   * puts this text into its own string.
   */
  public String toString() {
    return name;
  }
}
