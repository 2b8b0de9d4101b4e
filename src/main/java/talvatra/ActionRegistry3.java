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
public final class ActionRegistry3 implements DefaultKeyBindings, ShortcutLookup, KeyBindingRegistrar {

    private static final Map describedKeys = new HashMap();

    private final Map items = new LinkedHashMap();

    /**
     * Gives the action the text, description, key stroke and image of the item registered last
     * under the key, where the action has none of its own.
     */
    public static void describe(@NotNull ActionKey key, @NotNull Action action) {
        final MenuItem2 item;
        synchronized (describedKeys) {
            item = (MenuItem2) describedKeys.get(key);
        }
        if (item != null) {
            item.applyTo(action);
        }
    }

    @NotNull
    public MenuItem2 register(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        final MenuItem2 item = new MenuItem2(key, text, description);
        items.put(key, item);
        synchronized (describedKeys) {
            describedKeys.put(key, item);
        }
        return item;
    }

    @NotNull
    public MenuItem2 createItem(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        return register(key, text, description);
    }

    @NotNull
    public MenuItem2 createMenuItem(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        return register(key, text, description);
    }

    @NotNull
    public MenuItem2 registerAction(@NotNull ActionKey key, @NotNull String text, @Nullable String description) {
        return register(key, text, description);
    }

    /**
     * Gives the action the key, and the text, description and key stroke of the item registered
     * under it here, else in any registry.
     */
    public void put(@NotNull Action action, @NotNull ActionKey key) {
        action.attachListener(key);
        final MenuItem2 item = getItem(key);
        if (item != null) {
            item.applyTo(action);
        }
        else {
            describe(key, action);
        }
    }

    @NotNull
    public Collection getItems() {
        return items.values();
    }

    @Nullable
    public MenuItem2 getItem(@NotNull ActionKey key) {
        return (MenuItem2) items.get(key);
    }

    /**
     * The item's menu text, followed by its key stroke where it has one.
     */
    @NotNull
    public String getShortcutText(@NotNull ActionKey key) {
        final MenuItem2 item = getItem(key);
        if (item == null) {
            return String.valueOf(key);
        }
        final KeyStroke keyStroke = item.getKeyStroke();
        return keyStroke != null ? item.getMenuText() + " (" + keyStroke.format() + ")" : item.getMenuText();
    }

    /**
     * The key stroke each item of this registry was registered with.
     */
    @NotNull
    public Map getMappings() {
        return keyStrokesOf(items);
    }

    /**
     * The key stroke of each item registered in any registry, the last one under a key winning.
     */
    @NotNull
    static Map getDescribedMappings() {
        synchronized (describedKeys) {
            return keyStrokesOf(describedKeys);
        }
    }

    private static Map keyStrokesOf(Map itemsByKey) {
        final Map result = new HashMap();
        for (Iterator iterator = itemsByKey.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            result.put(entry.getKey(), ((MenuItem2) entry.getValue()).getKeyStroke());
        }
        return result;
    }

    public void bind(ActionKey key, KeyStroke keyStroke, String text, String acceleratorText, boolean stateful, boolean checked) {
        register(key, text, null).setAccelerator(keyStroke);
    }
}
