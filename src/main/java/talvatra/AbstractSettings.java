/*
 * Turns the abstract read methods of a settings source into typed getters with defaults. Each
 * getter calls its read method. A SettingsLookupException is printed to standard error and
 * replaced by the default, while other SettingsException subclasses propagate where a read method
 * declares them. Primitive overloads also map a null read result to the default; boxed overloads
 * return that null unchanged. Collection getters clear and refill a caller-supplied collection
 * through fillCollection.
 */
package talvatra;

import java.util.Collection;

public abstract class AbstractSettings extends AbstractContext implements ReadableSettings {
  protected AbstractSettings(Context context) {
    super(context);
  }

  protected abstract Boolean readBoolean(String key) throws SettingsException;

  protected abstract Integer readInteger(String key) throws SettingsLookupException;

  protected abstract Long readLong(String key) throws SettingsException;

  protected abstract String readString(String key) throws SettingsLookupException;

  protected abstract Visitor readNode(String key) throws SettingsLookupException;

  protected abstract Visitor readNodeStrict(String key) throws SettingsException;

  protected abstract Collection readCollection(String key, ValueType valueType) throws SettingsException;

  public Boolean getBoolean(String key, Boolean defaultValue) throws SettingsException {
    try {
      return readBoolean(key);
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  /**
   * A null from readBoolean also yields defaultValue, because the result is unboxed; e.g. null
   * with default true returns true.
   */
  public boolean getBoolean(String key, boolean defaultValue) throws SettingsException {
    try {
      Boolean value = readBoolean(key);

      return value == null ? defaultValue : value.booleanValue();
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  /**
   * Unlike the int overload, a null read result is returned as null; only a lookup failure yields
   * defaultValue.
   */
  public Integer getInteger(String key, Integer defaultValue) {
    try {
      return readInteger(key);
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  public int getInteger(String key, int defaultValue) {
    try {
      Integer value = readInteger(key);

      return value == null ? defaultValue : value.intValue();
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  public Long getLong(String key, Long defaultValue) throws SettingsException {
    try {
      return readLong(key);
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  public long getLong(String key, long defaultValue) throws SettingsException {
    try {
      Long value = readLong(key);

      return value == null ? defaultValue : value.longValue();
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  public String getString(String key, String defaultValue) {
    try {
      return readString(key);
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  /**
   * Being final, this cannot be overridden; subclasses change its behaviour only through readNode.
   */
  public final Visitor getNode(String key, Visitor defaultValue) {
    try {
      return readNode(key);
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  public final Visitor getNodeStrict(String key, Visitor defaultValue) throws SettingsException {
    try {
      return readNodeStrict(key);
    } catch (SettingsLookupException ex) {
      logReadError(ex);
    }
    return defaultValue;
  }

  public Collection getStringCollection(String key, Collection target) {
    return fillCollection(key, target, ValueTypes.STRING);
  }

  public Collection getObjectCollection(String key, Collection target) {
    return fillCollection(key, target, ValueTypes.OBJECT);
  }

  /**
   * Hook for subclasses; by default only the exception message is printed to standard error, with
   * no stack trace.
   */
  protected void logReadError(SettingsLookupException ex) {
    System.err.println(ex.getMessage());
  }

  /**
   * A null target throws SettingsException before anything is read. The target is cleared only
   * after readCollection returns, so a lookup failure leaves its old contents intact, and a null
   * result leaves it empty. A failure while adding values, such as a type the target rejects,
   * becomes a SettingsException naming the key. Any SettingsException is then rethrown unchanged
   * past the undeclared signatures.
   */
  private Collection fillCollection(String key, Collection target, ValueType valuetype) {
    try {
      if (target == null) {
        throw new SettingsException("Collection for key '" + key + "' must not be null.");
      }

      try {
        Collection values = readCollection(key, valuetype);

        target.clear();
        if (values != null) {
          try {
            target.addAll(values);
          } catch (final Exception ex) {
            throw new SettingsException("Invalid type found for '" + key + "'.");
          }
        }
      } catch (SettingsLookupException ex) {
        logReadError(ex);
      }

      return target;
    } catch (SettingsException ex) {
      // the public collection getters pass the checked exception on undeclared
      throw sneakyThrow(ex);
    }
  }

  /**
   * The unchecked cast to T makes the compiler treat any throwable as unchecked; the
   * RuntimeException return type exists only so callers can write throw sneakyThrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
