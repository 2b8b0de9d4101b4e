/*
 * Starts a dialog's post-open work and then waits for the shell to be disposed before passing the
 * dialog's result to the handler.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class DisposeHandler implements Runnable, Listener {
    final Shell shell;
    final DialogResultHandler resultHandler;
    final ShellDialog dialog;

    DisposeHandler(ShellDialog dialog, Shell shell, DialogResultHandler resultHandler) {
        this.dialog = dialog;
        this.shell = shell;
        this.resultHandler = resultHandler;
    }

    public void handleEvent(Event e) {
        // Marks the shell so a second handleEvent on the same shell fails the check.
        Diagnostics.check(this.dialog.shell.getData("miratra.disposing") == null);

        dialog.shell.setData("miratra.disposing", Boolean.TRUE);

        this.dialog.owner.onDialogOpened(this.dialog);

        // On macOS, the menu is enabled again for this shell.
        if (Platform2.isMac())
            this.dialog.setMenuEnabled(true, this.shell);

        dialog.onShown();

        run();
    }

    public void run() {
        // Polls without blocking: while the shell lives, it re-queues itself on the SWT thread.
        // Once the shell is disposed, it reports the result once and stops re-queueing.
        if (this.dialog.shell.isDisposed())
            this.resultHandler.onResult(this.dialog.result);
        else
            SwtThreads.runAsync(this, false);
    }
}
