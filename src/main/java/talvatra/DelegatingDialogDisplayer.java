package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * The host of a delegate's dialogs: passes each request on to the host it is currently set to.
 * Without one, no dialog is shown.
 */
final class DelegatingDialogDisplayer implements DialogHost {
    private DialogHost delegate;

    void setDelegate(DialogHost delegate) {
        this.delegate = delegate;
    }

    public Shell getShell() {
        // Without a delegate there is no shell, closing is refused and openings are ignored.
        return delegate != null ? delegate.getShell() : null;
    }

    public boolean canClose(ShellDialog dialog) {
        return delegate != null && delegate.canClose(dialog);
    }

    public void onDialogOpened(ShellDialog dialog) {
        if (delegate != null) {
            delegate.onDialogOpened(dialog);
        }
    }
}
