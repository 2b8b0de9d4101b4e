package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The menu items of a window: text, description and key stroke of each action key. Every item is
 * also known by its key to all menus, which show an action without a text of its own through it.
 */
public final class MenuItemRegistry implements DefaultKeyBindings, ShortcutLookup, KeyBindingRegistrar {

    /**
     * Shared by all registries, so every access holds its lock; the last register under a key
     * wins.
     */
    private static final Map describedKeys = new HashMap();

    /**
     * Insertion order: getItems lists items in first-registered order, and a repeat register
     * replaces the item in its old place.
     */
    private final Map items = new LinkedHashMap();

    /**
     * Gives the action the text, description, key stroke and image of the item registered last
     * under the key, where the action has none of its own.
     */
    public static void describe(@NotNull ActionKey key, @NotNull Action action) {
        // Looked up under the lock but applied outside it, so applyTo never runs while the shared
        // map is locked.
        final ActionAppearance item;
        synchronized (describedKeys) {
            item = (ActionAppearance) describedKeys.get(key);
        }
        if (item != null) {
            item.applyTo(action);
        }
    }

    @NotNull
    public ActionAppearance register(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        final ActionAppearance item = new ActionAppearance(key, text, description);
        // Both maps get the same item object.
        items.put(key, item);
        synchronized (describedKeys) {
            describedKeys.put(key, item);
        }
        return item;
    }

    @NotNull
    public ActionAppearance createItem(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        return register(key, text, description);
    }

    @NotNull
    public ActionAppearance createMenuItem(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        return register(key, text, description);
    }

    @NotNull
    public ActionAppearance registerAction(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        return register(key, text, description);
    }

    /**
     * Gives the action the key, and the text, description and key stroke of the item registered
     * under it here, else in any registry.
     */
    public void put(@NotNull Action action, @NotNull ActionKey key) {
        // The key is attached even when no item is found for it.
        action.attachListener(key);
        final ActionAppearance item = getItem(key);
        if (item != null) {
            item.applyTo(action);
        }
        else {
            // Falls back to the item of any registry; where there is none, the action keeps its
            // own text.
            describe(key, action);
        }
    }

    @NotNull
    public Collection getItems() {
        return items.values();
    }

    @Nullable
    public ActionAppearance getItem(@NotNull ActionKey key) {
        return (ActionAppearance) items.get(key);
    }

    /**
     * The item's menu text, followed by its key stroke where it has one.
     */
    @NotNull
    public String getShortcutText(@NotNull ActionKey key) {
        final ActionAppearance item = getItem(key);
        if (item == null) {
            // An unknown key shows as its string form, never null.
            return String.valueOf(key);
        }
        final KeyStroke keyStroke = item.getKeyStroke();
        // For example, "Go to Line" with the stroke Ctrl+L gives "Go to Line (Ctrl+L)".
        return keyStroke != null ? item.getMenuText() + " (" + keyStroke.format() + ")" : item.getMenuText();
    }

    /**
     * The key stroke each item of this registry was registered with.
     */
    @NotNull
    public Map getMappings() {
        // A new map on every call; items without a stroke map to null.
        return keyStrokesOf(items);
    }

    /**
     * The key stroke of each item registered in any registry, the last one under a key winning.
     */
    @NotNull
    static Map getDescribedMappings() {
        // Copied while holding the lock, so later registers don't change the result.
        synchronized (describedKeys) {
            return keyStrokesOf(describedKeys);
        }
    }

    private static Map keyStrokesOf(Map itemsByKey) {
        final Map result = new HashMap();
        for (Iterator iterator = itemsByKey.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            result.put(entry.getKey(), ((ActionAppearance) entry.getValue()).getKeyStroke());
        }
        return result;
    }

    public void bind(ActionKey key, KeyStroke keyStroke, String text, String acceleratorText, boolean stateful, boolean checked) {
        // Registers anew without a description, then sets the stroke; any earlier item under the
        // key is replaced.
        register(key, text, null).setAccelerator(keyStroke);
    }
}
