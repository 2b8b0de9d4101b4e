package talvatra;

import com.miratra.app.gui.ParentShell;
import org.eclipse.swt.widgets.Shell;

/**
 * Conflict solver dialog that is registered with a ListenerRegistry while its shell exists, and
 * that reloads its content on refresh instead of closing.
 */
public final class ReloadingConflictSolverDialog extends ConflictSolverDialog implements Refreshable {
    private final ListenerRegistry listener;

    /**
     * Returns a dialog that is already open.
     */
    public static ConflictSolverDialog createDialog(String title, ConflictSolverContext context, ParentShell parent, ListenerRegistry listener, TaskExecutor executor) {
        // Argument numbers in these messages count from zero: context is 1, parent 2, executor 4.
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (executor == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        ReloadingConflictSolverDialog dialog = new ReloadingConflictSolverDialog(title, context, listener, executor, parent);
        dialog.open();
        return dialog;
    }

    private ReloadingConflictSolverDialog(String title, ConflictSolverContext context, ListenerRegistry listener, TaskExecutor executor, ParentShell parent) {
        super(title, context, executor, parent);
        if (executor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.listener = listener;

        // initialize runs only after every field of this class is set, including listener.
        initialize();
    }

    /**
     * Reloads the content instead of closing the dialog.
     */
    public void refresh() {
        reload();
    }

    @Override
    protected void onShellReady(Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.onShellReady(shell);

        // Registered only once the shell exists, and paired with the unregister in onDispose.
        listener.register(this);
    }

    @Override
    protected void onDispose() {
        // Unregistering before super.onDispose stops refresh calls into a dialog that is being
        // torn down.
        listener.unregister(this);

        super.onDispose();
    }
}
