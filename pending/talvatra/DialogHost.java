package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * canClose is asked before showing; returning false disposes the dialog unshown.
 */
public interface DialogHost {
    Shell getShell();

    boolean canClose(Dialog3 dialog);

    void onDialogOpened(Dialog3 dialog);
}
