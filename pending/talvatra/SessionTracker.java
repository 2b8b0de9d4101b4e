package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SessionTracker {
    private final AppContext context;
    private final CommandDispatcher dispatcher;

    public SessionTracker(@NotNull AppContext context, @NotNull CommandDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }
}
