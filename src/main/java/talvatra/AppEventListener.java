package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Only holds the context. It has no methods of its own.
 */
public final class AppEventListener {
    private final AppContext context;

    public AppEventListener(@NotNull AppContext context) {
        this.context = context;
    }
}
