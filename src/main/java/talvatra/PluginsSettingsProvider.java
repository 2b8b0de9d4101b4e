/*
 * Keeps one PluginSettings per plugin id, created on first request, and persists them all as a
 * single settings node. createSerializer supplies the type registry that maps both settings
 * classes to creators bound to the same password store. The visit methods write and read an ids
 * list plus one child node per id.
 */
package talvatra;

import com.miratra.openapi.talvatra.settings.Settings;
import com.miratra.openapi.talvatra.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class PluginsSettingsProvider implements SettingsProvider, Visitor {
  private final PasswordHolderStore store;
  private final Map pluginSettings = new HashMap();


  /**
   * Registers the provider and the per-plugin class under the names "PluginsPreferences" and
   * "PluginPreferences"; both creators share the given store.
   */
  public static SettingsTypeRegistry createSerializer(@NotNull PasswordHolderStore store) {
    if(store == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DefaultRegistry result = new DefaultRegistry();
      result.registerClassCreator("PluginsPreferences", PluginsSettingsProvider.class, new PluginsPreferencesFactory(store));
      result.registerClassCreator("PluginPreferences", PluginSettings.class, new PluginPreferencesFactory(store));
      return result;
    }
  }

  public PluginsSettingsProvider(PasswordHolderStore store) {
    this.store = store;
  }

  /**
   * Repeated calls with the same id return the same instance, so changes made through it are the
   * ones visit writes.
   */
  public PluginSettings getSettingsFor(String id) {
    PluginSettings pluginSettings = (PluginSettings) this.pluginSettings.get(id);
    if(pluginSettings == null) {
      pluginSettings = new PluginSettings(this.store);
      this.pluginSettings.put(id, pluginSettings);
    }

    return pluginSettings;
  }

  /**
   * Ids are sorted so the order is stable, and each plugin is saved as a node named "id-<id>".
   */
  public void visit(@NotNull WritableSettings settings) {
    if(settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      ArrayList sortedKeys = new ArrayList(this.pluginSettings.keySet());
      Collections.sort(sortedKeys);
      settings.setStringCollection("ids", sortedKeys);
      Iterator i = sortedKeys.iterator();

      while(i.hasNext()) {
        String id = (String)i.next();
        settings.setNode("id-" + id, (Visitor) this.pluginSettings.get(id));
      }

    }
  }

  /**
   * Reads each child node with the instance currently held for that id, or null for an unknown id,
   * as the second argument. Results go into a new map first, so those lookups still see the old
   * entries. Ids missing from the list are then dropped.
   */
  public void visit(@NotNull ReadableSettings settings) {
    if(settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      ArrayList ids = new ArrayList();
      settings.getStringCollection("ids", ids);
      HashMap newSettings = new HashMap();
      Iterator i = ids.iterator();

      while(i.hasNext()) {
        String id = (String)i.next();
        newSettings.put(id, settings.getNode("id-" + id, (Visitor) this.pluginSettings.get(id)));
      }

      this.pluginSettings.clear();
      this.pluginSettings.putAll(newSettings);
    }
  }

  public Settings getSettings(String pluginId) {
    return this.getSettingsFor(pluginId);
  }
}
