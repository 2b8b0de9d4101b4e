/*
 * Column base for yes/no properties: subclasses supply matches, and both sorting and the Yes/No
 * text are derived from it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

abstract class BooleanPropertyHandler extends PropertyHandler {
  public BooleanPropertyHandler(final String title) {
    super(title);
  }

  protected abstract boolean matches(PropertyMap props);

  /**
   * Matching entries sort before non-matching ones unless reverse is set, and equal flags give 0.
   * Example: x matches and x1 does not, so the result is -1, or 1 when reversed.
   */
  public final int compareProperties(final @NotNull FileEntryStatus x, final @NotNull FileEntryStatus x1, final boolean reverse) {
    final boolean b1 = this.matches(x.getData());
    final boolean b2 = this.matches(x1.getData());

    if (b1) {
      if (b2) {
        return 0;
      }
      return reverse ? 1 : -1;
    }
    if (b2) {
      return reverse ? -1 : 1;
    }
    return 0;
  }

  public final String describeValue(final @NotNull FileEntryStatus x) {
    return this.matches(x.getData()) ? "Yes" : "No";
  }
}
