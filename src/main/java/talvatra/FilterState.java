/*
 * Holds named boolean flags and persists them through settings visits. Writing stores the sorted
 * key list under "keys" and each value under "key-" plus the key. Reading clears the map and
 * rebuilds it from those same entries. createDescriptor registers the class under the name
 * "FilterState" with a factory, so saved settings can recreate an instance.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterState extends StateBase {

  public static SettingsTypeRegistry createDescriptor() {
    final DefaultRegistry descriptor;
    (descriptor = new DefaultRegistry()).registerClassCreator("FilterState", FilterState.class, new FilterStateFactory());
    return descriptor;
  }

  /**
   * Maps each key to a Boolean; a key that is missing reads as false in getFlag.
   */
  private final Map values = new HashMap();

  public void putDefault(final String key, final boolean value) {
    // Writes only when the key is absent, so a value already set or loaded is not overwritten by a
    // default.
    if (values.get(key) == null) {
      values.put(key, value ?Boolean.TRUE: Boolean.FALSE);
    }
  }

  public boolean getFlag(final String key) {
    return Boolean.TRUE.equals(values.get(key));
  }

  public void setFlag(final String key, final boolean value) {
    values.put(key, value ?Boolean.TRUE: Boolean.FALSE);
  }

  @Override
  public void visit(/*@NotNull*/final WritableSettings settings) {
    if (settings == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.visit(settings);
    final List keys = new ArrayList(values.keySet());
    // Sorting gives a saved key order that does not depend on HashMap iteration.
    Collections.sort(keys);
    settings.setStringCollection("keys", keys);
    for (final Iterator it = keys.iterator(); it.hasNext();) {
      final String
        key = (String) it.next();
      settings.setBoolean("key-" + key, ((Boolean) values.get(key)));
    }
  }

  @Override
  public void visit(final /*@NotNull*/ReadableSettings settings) throws SettingsException {
    if (settings == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.visit(settings);
    // Clearing first drops every key missing from the saved list, including defaults put before
    // reading. A listed key without a stored value reads as false.
    values.clear();
    final List keys = new ArrayList();
    settings.getStringCollection("keys", keys);
    for (final Iterator it = keys.iterator(); it.hasNext();) {
      final String
        key = (String) it.next();
      final boolean value = settings.getBoolean("key-" + key, false);
      values.put(key, value ?Boolean.TRUE: Boolean.FALSE);
    }
  }
}
