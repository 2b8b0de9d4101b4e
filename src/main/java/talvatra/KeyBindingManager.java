/*
 * Keeps the effective keystroke for each action id: defaults from DefaultKeyBindings overlaid by
 * user overrides from a KeyBindingStore. The constructor builds that merged map, actions take
 * their keystroke from it, and lookups work from id to keystroke and back. Writing back stores
 * only the bindings that differ from the defaults, so the store ends up holding overrides alone.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;

public final class KeyBindingManager implements KeyBindings
{
  private final KeyBindingStore store;
  private final DefaultKeyBindings defaultMappings;

  /**
   * Action id to KeyStroke; a value can be null when an override clears a default binding.
   */
  private final Map bindings;

  public KeyBindingManager(@NotNull KeyBindingStore store, @NotNull DefaultKeyBindings defaultMappings) {
    this.bindings = new HashMap();

    this.store = store;
    this.defaultMappings = defaultMappings;
    loadFrom(store, defaultMappings);
  }

  /**
   * An id with no binding gives the action a null keystroke; an action without an id fails with
   * AssertionFailure.
   */
  public void applyKeyStroke(Action action) {
    final ActionKey id = action.getId();
    if (id == null) {
      throw new AssertionFailure("action-id expected: " + ControlNames.nameOf(action));
    }
    action.setKeyStroke((KeyStroke) bindings.get(id));
  }

  /**
   * Writes the current differences from the defaults back into the store given at construction.
   */
  public void reapply() {
    collectChanges(store, defaultMappings);
  }

  /**
   * Example: defaults {a→K1, b→K2} and bindings {a→K1, b→K3} leave the target with only {b→K3}. An
   * id missing from the defaults is compared against null. The target's previous mappings are
   * replaced entirely.
   */
  public void collectChanges(@NotNull KeyBindingStore target, @NotNull DefaultKeyBindings defaultMappings) {
    final Map defaults = defaultMappings.getMappings();
    final Map result = new HashMap();
    for (Iterator it = bindings.keySet().iterator(); it.hasNext();) {
      final ActionKey id = (ActionKey) it.next();
      final KeyStroke ks = (KeyStroke) bindings.get(id);
      final KeyStroke defKs = (KeyStroke) defaults.get(id);
      if (CompareUtils.equal(ks, defKs)) {
        continue;
      }
      result.put(id, ks);
    }
    target.setMappings(result);
  }

  /**
   * Defaults are copied first and stored entries second, so for the same id a stored entry wins,
   * even one holding null.
   */
  public void loadFrom(@NotNull KeyBindingStore store, @NotNull DefaultKeyBindings defaultMappings) {
    bindings.clear();
    final Map defaults = defaultMappings.getMappings();
    for (Iterator it = defaults.keySet().iterator(); it.hasNext();) {
      final ActionKey id = (ActionKey) it.next();
      bindings.put(id, defaults.get(id));
    }
    for (Iterator it = store.getMappings().entrySet().iterator(); it.hasNext();) {
      final Map.Entry me = (Map.Entry) it.next();
      bindings.put(me.getKey(), me.getValue());
    }
  }

  public KeyStroke keyStrokeFor(@NotNull ActionKey id) {
    return (KeyStroke) bindings.get(id);
  }

  /**
   * Linear scan over all bindings; if several ids share the keystroke, which one is returned
   * depends on HashMap order. Returns null when nothing matches.
   */
  public ActionKey actionFor(KeyStroke keyStroke) {
    for (Iterator it = bindings.keySet().iterator(); it.hasNext();) {
      ActionKey id = (ActionKey) it.next();
      KeyStroke myKeyStroke = (KeyStroke) bindings.get(id);
      if (CompareUtils.equal(myKeyStroke, keyStroke)) {
        return id;
      }
    }

    return null;
  }

  /**
   * Overlays the given entries onto the bindings, then rewrites the store with the resulting
   * differences from the defaults.
   */
  public void mergeMappings(@NotNull Map accelerators) {
    for (Iterator it = accelerators.entrySet().iterator(); it.hasNext();) {
      Map.Entry me = (Map.Entry) it.next();
      bindings.put(me.getKey(), me.getValue());
    }

    reapply();
  }
}
