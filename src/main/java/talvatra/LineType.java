package talvatra;

/**
 * The type of a patch line.
 *
 * The type of such a line represents whether it is a line added, removed or left untouched
 * (<code>Added</code>, <code>Removed</code> or <code>Equal</code> respectively).
 */
public final class LineType extends NamedEnum {

  /**
   * Single instances compared by identity throughout the patch code.
   */
  public static final LineType EQUAL = new LineType("Equal");
  public static final LineType ADDED = new LineType("Added");
  public static final LineType REMOVED = new LineType("Removed");

  private LineType(final String name) {
    super(name);
  }

  /**
   * Indicate whether this type represents a line to be found in the original.
   * This is the case for <code>Removed</code> and <code>Equal</code> lines.
   *
   * @return a <code>boolean</code> value.
   */
  public boolean isInOriginal() {
    // Anything but ADDED exists in the original, which covers EQUAL and REMOVED.
    return this != ADDED;
  }

  /**
   * Indicate whether this type represents a line to be found in the new file.
   * This is the case for <code>Added</code> and <code>Equal</code> lines.
   *
   * @return a <code>boolean</code> value.
   */
  public boolean isInNew() {
    // Anything but REMOVED exists in the new file, which covers EQUAL and ADDED.
    return this != REMOVED;
  }
}
