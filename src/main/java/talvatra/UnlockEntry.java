package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A locked path offered for unlocking after the commit, and whether it is ticked for it.
 */
final class UnlockEntry {
    @NotNull
    private final RepositoryLocation location;
    /**
     * Every entry starts ticked, so all paths are unlocked unless the user unticks them.
     */
    private boolean selected = true;

    public UnlockEntry(@NotNull RepositoryLocation location) {
        this.location = location;
    }

    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
