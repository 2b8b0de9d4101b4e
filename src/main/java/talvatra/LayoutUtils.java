package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for dock layouts: new and copied roots, lookups by id and a readable form for logs.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * Ids are stored in the layout text, so only letters, digits and '-', '_', '.' are allowed.
     */
    public static boolean isValidId(@Nullable String id) {
        if (id == null || id.length() == 0) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '-' && c != '_' && c != '.') {
                return false;
            }
        }
        return true;
    }

    @NotNull
    public static LayoutContainer newLayout() {
        return new LayoutContainer();
    }

    /**
     * A copy with the shown items only, without empty stacks or containers.
     */
    @NotNull
    public static LayoutContainer copyLayout(@NotNull LayoutContainer layout) {
        return (LayoutContainer)layout.copyActive();
    }

    /**
     * The id must be in the layout.
     */
    @NotNull
    public static LayoutItem findItem(@NotNull String id, @NotNull LayoutContainer layout) {
        LayoutItem item = find(id, layout);
        if (item == null) {
            throw new AssertionFailure("no item '" + id + "' in " + describeLayout(layout));
        }
        return item;
    }

    public static String describeLayout(@Nullable LayoutContainer layout) {
        return layout != null ? DockLayoutCodec.serialize(layout) : "null";
    }

    @Nullable
    static LayoutItem findItemIn(@NotNull LayoutStack stack, @NotNull String id) {
        for (Iterator it = stack.getItems().iterator(); it.hasNext();) {
            LayoutItem item = (LayoutItem)it.next();
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Nullable
    private static LayoutItem find(String id, LayoutContainer container) {
        for (Iterator it = container.getChildren().iterator(); it.hasNext();) {
            Object child = it.next();
            LayoutItem item = child instanceof LayoutContainer
                              ? find(id, (LayoutContainer)child)
                              : findItemIn((LayoutStack)child, id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
