/*
 * Registry of value types by name. Each ClassValueType and NamedKind constructor adds itself to
 * typesByName, and forName returns the entry for a name or null. Static initialisation runs in
 * textual order, so typesByName exists before OBJECT, REFERENCE and the static block register into
 * it. Moving the map below them would leave it null during those constructors. A duplicate name
 * replaces the earlier entry.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public class ValueTypes {

  static final Map typesByName = new HashMap();
  public static final ValueType BOOLEAN;
  public static final ValueType BYTE;
  public static final ValueType CHARACTER;
  public static final ValueType DOUBLE;
  public static final ValueType FLOAT;
  public static final ValueType INTEGER;
  public static final ValueType LONG;
  public static final ValueType SHORT;
  public static final ValueType STRING;
  public static final ValueKind OBJECT = new NamedKind("Object");
  public static final ValueKind REFERENCE = new NamedKind("Reference");

  public static ValueType forName(String name) {
    return (ValueType) typesByName.get(name);
  }

  static {
    BOOLEAN = new ClassValueType("Boolean", Boolean.class);
    BYTE = new ClassValueType("Byte", Byte.class);
    CHARACTER = new ClassValueType("Character", Character.class);
    DOUBLE = new ClassValueType("Double", Double.class);
    FLOAT = new ClassValueType("Float", Float.class);
    INTEGER = new ClassValueType("Integer", Integer.class);
    LONG = new ClassValueType("Long", Long.class);
    SHORT = new ClassValueType("Short", Short.class);
    STRING = new ClassValueType("String", String.class);
  }
}
