package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the application context and settings dispatcher given at construction.
 */
public final class SessionTracker {
    private final AppContext context;
    private final SettingsProvider2 dispatcher;

    public SessionTracker(@NotNull AppContext context, @NotNull SettingsProvider2 dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }
}
