/*
 * Typed write access to settings, with boxed and primitive setters for booleans, integers and
 * longs, plus strings, nodes, references and collections; no setter declares a checked exception.
 */
package talvatra;

import java.util.Collection;

public interface WritableSettings extends Context {
  void setBoolean(String key, Boolean value);

  void setBoolean(String key, boolean value);

  void setInteger(String key, Integer value);

  void setInteger(String key, int value);

  void setLong(String key, Long value);

  void setLong(String key, long value);

  void setString(String key, String value);

  void setNode(String key, Visitor node);

  void setReference(String key, Visitor node);

  void setStringCollection(String key, Collection values);

  void setNodeCollection(String key, Collection nodes);
}
