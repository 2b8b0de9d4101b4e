package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One stored relocation: the repository URL moved from and the one moved to.
 */
public final class RelocateFromTo implements Visitor {
    private String from;
    private String to;

    public static RelocateFromTo create() {
        return new RelocateFromTo();
    }

    private RelocateFromTo() {
    }

    public void visit(@NotNull WritableSettings settings) {
        settings.setString("from", from);
        settings.setString("to", to);
    }

    public void visit(@NotNull ReadableSettings settings) {
        // A missing key keeps the current value, which for a fresh instance from create is null.
        from = settings.getString("from", from);
        to = settings.getString("to", to);
    }
}
