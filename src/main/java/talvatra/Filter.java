package talvatra;

/**
 * Tells which values pass, such as names matching a pattern or rows that may be selected.
 */
public interface Filter<T> {
  /**
   * Returns true when the value passes this filter.
   */
  boolean matches(T value);
}
