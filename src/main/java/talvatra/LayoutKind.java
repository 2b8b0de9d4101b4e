/*
 * Closed set of three kinds built by a private constructor, so kinds are compared by identity;
 * toString returns the label.
 */
package talvatra;

public final class LayoutKind {
  public static final LayoutKind TRUNK = new LayoutKind("trunk");
  public static final LayoutKind BRANCH = new LayoutKind("branch");
  public static final LayoutKind TAG = new LayoutKind("tag");
  private final String label;

  private LayoutKind(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return this.label;
  }
}
