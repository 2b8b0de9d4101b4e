/*
 * Holds one plugin's key/value settings, split into plain strings and password holders that are
 * persisted through a PasswordHolderStore. putString and putPassword each drop the key from the
 * other map, so the later call decides which kind a key is, and removeValue clears both maps. The
 * visit methods write and read both maps as sorted key lists plus one entry per key. Reading
 * replaces the maps wholesale.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.settings.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PluginSettings implements Settings, Visitor {
  /**
   * Plain values by key. putString stores a null value as given, and getString then returns null
   * rather than the default, because it tests containsKey.
   */
  private final Map strings = new HashMap();
  /**
   * PasswordHolder objects by key; getString never looks here, so a key stored as a password
   * yields the default there.
   */
  private final Map passwords = new HashMap();
  private final PasswordHolderStore passwordStore;

  public PluginSettings(PasswordHolderStore passwordStore) {
    this.passwordStore = passwordStore;

  }

  public String getString(@NotNull String key, String defaultValue) {
    if(key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return this.strings.containsKey(key)?(String)this.strings.get(key):defaultValue;
    }
  }

  public void putString(@NotNull String key, String newValue) {
    if(key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.strings.put(key, newValue);
      this.passwords.remove(key);
    }
  }

  public void removeValue(@NotNull String key) {
    if(key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.strings.remove(key);
      this.passwords.remove(key);
    }
  }

  /**
   * Returns null when no holder exists for key or when loadIfStored reports failure. The holder
   * loads through a host store built from the displayer's parent window.
   */
  public String getPassword(@NotNull String key, @NotNull DialogDisplayer displayer) {
    if(key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(displayer == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      PasswordHolder holder = (PasswordHolder) this.passwords.get(key);
      if(holder == null) {
        return null;
      } else if(!holder.loadIfStored(new DefaultHostStore(DialogDisplayerImpl.getParentWindow(displayer)))) {
        return null;
      } else {
        return holder.getText();
      }
    }
  }

  /**
   * Takes a fresh holder from passwordStore, sets the text, and puts it in the map before storing
   * it through the displayer's parent window, so the map already holds it if that last step
   * throws.
   */
  public void putPassword(@NotNull String key, String password, @NotNull DialogDisplayer displayer) {
    if(key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(displayer == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      PasswordHolder holder = this.passwordStore.getHolder();
      holder.setText(password);
      this.passwords.put(key, holder);
      this.strings.remove(key);
      holder.store(new DefaultHostStore(DialogDisplayerImpl.getParentWindow(displayer)));
    }
  }

  /**
   * Writes a sorted "keys" list and one "key-<name>" string per entry, then a sorted "passwords"
   * list with each holder saved under "password-<name>". For example, strings {b=2, a=1} yield
   * keys [a, b], key-a=1 and key-b=2. Sorting keeps the output order the same from run to run.
   */
  public void visit(@NotNull WritableSettings settings) {
    if(settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      ArrayList sortedKeys = new ArrayList(this.strings.keySet());
      Collections.sort(sortedKeys);
      settings.setStringCollection("keys", sortedKeys);
      Iterator writer = sortedKeys.iterator();

      String passwordKeys;
      while(writer.hasNext()) {
        passwordKeys = (String)writer.next();
        settings.setString("key-" + passwordKeys, (String)this.strings.get(passwordKeys));
      }

      ArrayList sortedKeys1 = new ArrayList(this.passwords.keySet());
      Collections.sort(sortedKeys1);
      settings.setStringCollection("passwords", sortedKeys1);
      Iterator writer1 = sortedKeys1.iterator();

      while(writer1.hasNext()) {
        passwordKeys = (String)writer1.next();
        PasswordHolder temp = (PasswordHolder) this.passwords.get(passwordKeys);
        this.passwordStore.storeHolder(settings, "password-" + passwordKeys, temp);
      }

    }
  }

  /**
   * Rebuilds both maps from the key lists read back, so keys absent from those lists are dropped.
   * For each "key-<name>" entry, the value currently held in memory is passed as the default, or
   * null if there is none.
   */
  public void visit(@NotNull ReadableSettings settings) {
    if(settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      ArrayList keys = new ArrayList();
      settings.getStringCollection("keys", keys);
      // Values are collected into a new map and swapped in only after the loop, so the loop's
      // defaults still come from the old values.
      HashMap keys1 = new HashMap();
      Iterator reader = keys.iterator();

      String passwordsToLoad;
      while(reader.hasNext()) {
        passwordsToLoad = (String)reader.next();
        keys1.put(passwordsToLoad, settings.getString("key-" + passwordsToLoad, (String)this.strings.get(passwordsToLoad)));
      }

      this.strings.clear();
      this.strings.putAll(keys1);
      ArrayList passwords = new ArrayList();
      settings.getStringCollection("passwords", passwords);
      Map loadedPasswords = new HashMap();
      reader = passwords.iterator();

      while(reader.hasNext()) {
        passwordsToLoad = (String)reader.next();
        loadedPasswords.put(passwordsToLoad, this.passwordStore.findHolder(settings, "password-" + passwordsToLoad));
      }

      this.passwords.clear();
      this.passwords.putAll(loadedPasswords);
    }
  }
}
