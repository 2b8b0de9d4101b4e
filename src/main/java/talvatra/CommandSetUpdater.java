package talvatra;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Hands a viewer's selection on to the command set whose actions work on it.
 */
final class CommandSetUpdater implements CollectionConsumer {
    private final CommandSet commands;

    CommandSetUpdater(@NotNull CommandSet commands) {
        this.commands = commands;
    }

    public void accept(@NotNull Collection items) {
        // The first entry in the collection's iteration order becomes the lead; an empty
        // collection gives -1.
        commands.setSelection(new ArrayList(items), items.isEmpty() ? -1 : 0);
    }
}
