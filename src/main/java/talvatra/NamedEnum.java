package talvatra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fixed sets of named constants; the name is what settings store.
 */
public abstract class NamedEnum {
  private final String name;

  protected NamedEnum(String name) {
    if (name == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.name = name;
  }

  public final String name() {
    return name;
  }

  public String toString() {
    return name;
  }

  /**
   * The constants of the class in the order they are declared; an alias of an earlier constant is
   * listed once.
   */
  public static List valuesOf(Class klass) {
    List values = new ArrayList();
    Field[] fields = klass.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      int modifiers = field.getModifiers();
      // Only static final fields of the class's own type or a subtype count as constants.
      if (!Modifier.isStatic(modifiers) || !Modifier.isFinal(modifiers) || !klass.isAssignableFrom(field.getType())) {
        continue;
      }
      try {
        // Needed to read private constants.
        field.setAccessible(true);
        Object value = field.get(null);
        // contains uses equals, so a field that holds a constant already listed is skipped.
        if (value != null && !values.contains(value)) {
          values.add(value);
        }
      }
      catch (IllegalAccessException e) {
        // An unreadable constant field is rethrown unchecked, because callers cannot recover from
        // it.
        throw new IllegalStateException("Cannot read " + field, e);
      }
    }
    return values;
  }
}
