/*
 * Answers expand and select queries for one tree node by asking the target viewer about it, after
 * first switching on a viewer flag. Both constructor arguments must be non-null.
 */
package talvatra;

public final class ConfigurableToggle implements NodeFlags {

    private final TreeViewerBase target;
    private final ObservableTreeNode option;

    ConfigurableToggle(TreeViewerBase target, ObservableTreeNode option) {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (option == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.target = target;
        this.option = option;
    }

    public boolean isExpandable() {
        // Expansion events are switched on before the state is read, on every call, so this query
        // also changes the viewer.
        target.setExpansionEvents(true);
        return target.isExpanded(option);
    }

    public boolean isSelectable() {
        target.setIgnoringSelection(true);
        return target.isSelected(option);
    }

}
