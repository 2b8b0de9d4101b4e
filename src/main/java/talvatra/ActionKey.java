package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The key an action is registered, bound and put into menus under. There is one key per id, so
 * keys may be compared with ==.
 */
public final class ActionKey {

    /**
     * One key per id, never removed. Guarded by its own lock, so keys can be made from any thread.
     */
    private static final Map keys = new HashMap();

    private final String id;

    @NotNull
    public static ActionKey create(@NotNull String id) {
        // The annotation does not stop a null at run time, so it is checked here.
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        synchronized (keys) {
            ActionKey key = (ActionKey) keys.get(id);
            if (key == null) {
                key = new ActionKey(id);
                keys.put(id, key);
            }
            return key;
        }
    }

    @NotNull
    public static ActionKey of(@NotNull String id) {
        return create(id);
    }

    @NotNull
    public static ActionKey a(@NotNull String id) {
        return create(id);
    }

    /**
     * Null when the settings hold no id under the name.
     */
    @Nullable
    public static ActionKey read(@NotNull String name, @NotNull ReadableSettings settings) {
        final String id = settings.getString(name, (String) null);
        // Returns the same instance that was written, because create gives one key per id.
        return id != null ? create(id) : null;
    }

    private ActionKey(@NotNull String id) {
        this.id = id;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getName() {
        return id;
    }

    public void write(@NotNull String name, @NotNull WritableSettings settings) {
        settings.setString(name, id);
    }

    public String toString() {
        return id;
    }
}
