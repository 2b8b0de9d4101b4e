package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Takes notices in: a registered notice accepts the visitor and is visited with whether it stays
 * until the user dismisses it.
 */
public interface ActionVisitor {

    void register(@NotNull ActionDescriptor notice);

    void visit(@NotNull ActionDescriptor notice, boolean persistent);
}
