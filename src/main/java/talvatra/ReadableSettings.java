/*
 * Typed read access to settings, with a default for each getter; the collection getters fill and
 * return a caller-supplied collection. Only the Boolean, Long and strict-node getters declare the
 * checked SettingsException.
 */
package talvatra;

import java.util.Collection;

public interface ReadableSettings extends Context {
  Boolean getBoolean(String key, Boolean defaultValue) throws SettingsException;

  boolean getBoolean(String key, boolean defaultValue) throws SettingsException;

  Integer getInteger(String key, Integer defaultValue);

  int getInteger(String key, int defaultValue);

  Long getLong(String key, Long defaultValue) throws SettingsException;

  long getLong(String key, long defaultValue) throws SettingsException;

  String getString(String key, String defaultValue);

  Visitor getNode(String key, Visitor defaultValue);

  Visitor getNodeStrict(String key, Visitor defaultValue) throws SettingsException;

  Collection getStringCollection(String key, Collection target);

  Collection getObjectCollection(String key, Collection target);
}
