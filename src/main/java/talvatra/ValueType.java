package talvatra;

/**
 * Type of the values a settings collection holds; its name is written as the collection's type.
 */
public interface ValueType {
  /**
   * Tells whether value may be stored in a collection of this type.
   */
  boolean accepts(Object value);
}
