/*
 * Name and value pair that the two visit methods write to and read back from settings storage
 * under the keys name and value. Equality and hash code use the name alone, so two pairs with the
 * same name and different values are equal and collide in a set.
 */
package talvatra;

public final class PropertyPair implements Visitor {
  private String name;
  private String value;

  /**
   * Both arguments must be non-null; only empty() yields null fields.
   */
  public static PropertyPair of(String name, String value) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (value == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      return new PropertyPair(name, value);
    }
  }

  /**
   * Creates a pair whose fields stay null until visit(ReadableSettings) fills them.
   */
  public static PropertyPair empty() {
    return new PropertyPair();
  }

  private PropertyPair() {
  }

  private PropertyPair(String name, String value) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (value == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.name = name;
      this.value = value;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      PropertyPair tuple = (PropertyPair)o;
      return this.name != null ? this.name.equals(tuple.name) : tuple.name == null;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return this.name != null ? this.name.hashCode() : 0;
  }

  public String getName() {
    return this.name;
  }

  public String getValue() {
    return this.value;
  }

  public void visit(WritableSettings storage) {
    if (storage == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      storage.setString("name", this.name);
      storage.setString("value", this.value);
    }
  }

  public void visit(ReadableSettings storage) {
    if (storage == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // The current fields serve as defaults, so a key absent from storage leaves that field
      // unchanged.
      this.name = storage.getString("name", this.name);
      this.value = storage.getString("value", this.value);
    }
  }
}
