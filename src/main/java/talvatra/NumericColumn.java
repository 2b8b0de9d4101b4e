/*
 * Base for columns whose cell value is a Long from getNumber. getText turns it into decimal text,
 * and compareNumbers sorts it with LongComparators.compareNullable and the direction flag. The
 * final methods and the Object-typed formatValue and compare adapters all send every entry through
 * this one subclass hook.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class NumericColumn extends SortedColumn {
  /**
   * A null result shows as empty text and goes unchanged into compareNullable.
   */
  protected abstract Long getNumber(@NotNull FileEntryStatus entry);

  protected NumericColumn(String text) {
    super(text);
  }

  @NotNull
  public final String getText(@NotNull FileEntryStatus entry) {
    if (entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final Long number = getNumber(entry);
    // For example, 1234 becomes "1234" with no digit grouping, and null becomes "".
    final String text = number == null ? "" : String.valueOf(number);
    if (text == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return text;
  }

  public final int compareNumbers(@NotNull FileEntryStatus left, @NotNull FileEntryStatus right, boolean asc) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    return LongComparators.compareNullable(getNumber(left), getNumber(right), asc);
  }

  @Override
  public final boolean isCellRightAligned() {
    return true;
  }

  @Override
  public String formatValue(Object value) {
    return getText((FileEntryStatus) value);
  }

  /**
   * Both objects are cast to FileEntryStatus, so any other type throws ClassCastException.
   */
  public int compare(Object o1, Object o2, boolean ascending) {
    return compareNumbers((FileEntryStatus) o1, (FileEntryStatus) o2, ascending);
  }
}
