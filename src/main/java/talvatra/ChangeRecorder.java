package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards the start and success of a fetch to the checker's update context, and shows a failure
 * as a warning and flags that one was reported.
 */
class ChangeRecorder implements UpdateCallback {
    final boolean[] changed;
    final UpdateCheckTask2 parent;

    ChangeRecorder(UpdateCheckTask2 parent, boolean[] changed) {
        this.parent = parent;
        this.changed = changed;
    }

    public void reportFetchStarted(@NotNull String name, int index) {
        this.parent.task.owner.updateContext.reportFetchStarted(name, index);
    }

    public void reportFetchSucceeded(@NotNull String name, int index) {
        this.parent.task.owner.updateContext.reportFetchSucceeded(name, index);
    }

    /**
     * The one-element array acts as an out flag the caller reads after the listener has run.
     */
    public void reportFailure(@NotNull SelfUpdateResult updateResult, @NotNull String oldName, @NotNull String newName) {
        DialogHelper.showWarning(AppInfo.getName(), oldName, newName, false, this.parent.task.context);
        // Set only after the warning dialog returns.
        this.changed[0] = true;
    }
}
