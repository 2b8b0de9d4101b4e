package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A view whose content is a table.
 */
public interface TableViewPart {
    /**
     * Must not return null; the select-all action calls it each time it runs.
     */
    @NotNull
    TableController getController();
}
