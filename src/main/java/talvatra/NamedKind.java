/*
 * Value kind that accepts any value, including null, and registers itself by name in ValueTypes
 * when constructed.
 */
package talvatra;

final class NamedKind implements ValueKind {
  private final String name;

  NamedKind(String name) {
    this.name = name;
    ValueTypes.typesByName.put(name, this);
  }

  public boolean accepts(Object value) {
    return true;
  }

  public String toString() {
    return name;
  }
}
