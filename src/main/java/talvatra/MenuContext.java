package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fillers of the named groups of a menu bar, looked up by name when the menus are built. A
 * filler is an ObjectSink that is given the menu to add its items to.
 */
public final class MenuContext {

    /**
     * Group name to filler; a second put under the same name replaces the first.
     */
    private final Map fillers = new HashMap();

    public void put(@NotNull String name, @NotNull ObjectSink filler) {
        fillers.put(name, filler);
    }

    @Nullable
    public ObjectSink get(@NotNull String name) {
        // Null where no filler was put under the name.
        return (ObjectSink) fillers.get(name);
    }

    @NotNull
    public Map getFillers() {
        // Read-only view: later puts show through it, but it can't change the fillers.
        return Collections.unmodifiableMap(fillers);
    }
}
