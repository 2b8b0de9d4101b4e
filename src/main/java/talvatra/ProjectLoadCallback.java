/*
 * Receives the view chosen by FileOpenHandler.ensureConnected, refreshes it, installs the
 * requested project, and only then runs the pending callback.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProjectLoadCallback implements ObjectSink {
    final WorkingCopyProject node;
    final Runnable callback;
    final FileOpenHandler owner;

    ProjectLoadCallback(FileOpenHandler owner, WorkingCopyProject node, Runnable callback) {
        this.owner = owner;
        this.node = node;
        this.callback = callback;
    }

    public void onProjectReady(@NotNull ProjectView view) {
        view.refresh();
        view.setProject(this.node, null);
        this.callback.run();
    }

    public void accept(Object view) {
        // The view arrives untyped through ObjectSink and is cast before use.
        this.onProjectReady((ProjectView)view);
    }
}
