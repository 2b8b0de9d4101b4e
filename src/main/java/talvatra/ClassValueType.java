/*
 * Accepts null or instances of exactly one class, rejecting subclasses; constructing one registers
 * it by name in ValueTypes.
 */
package talvatra;

final class ClassValueType implements ValueType {
  private final String name;
  private final Class type;

  ClassValueType(String name, Class type) {
    this.name = name;
    this.type = type;
    ValueTypes.typesByName.put(name, this);
  }

  public boolean accepts(Object value) {
    return value == null || value.getClass() == type;
  }

  public String toString() {
    return name;
  }
}
