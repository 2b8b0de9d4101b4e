package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards entry additions and removals to the owner's entries and flags when a change was
 * reported.
 */
class ChangeRecorder implements EntryChangeListener {
    final boolean[] changed;
    final ChangeProcessor parent;

    ChangeRecorder(ChangeProcessor parent, boolean[] changed) {
        this.parent = parent;
        this.changed = changed;
    }

    public void addEntry(@NotNull String name, int index) {
        this.parent.owner.target.entries.addEntry(name, index);
    }

    public void removeEntry(@NotNull String name, int index) {
        this.parent.owner.target.entries.removeEntry(name, index);
    }

    /**
     * The one-element array acts as an out flag the caller reads after the listener has run.
     */
    public void onChange(@NotNull SelfUpdateResult updateResult, @NotNull String oldName, @NotNull String newName) {
        DialogHelper.showWarning(Application.getActiveWindow(), oldName, newName, false, this.parent.owner.window);
        // Set only after the warning dialog returns.
        this.changed[0] = true;
    }
}
