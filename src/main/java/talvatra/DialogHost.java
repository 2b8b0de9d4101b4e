/*
 * Parent of dialogs: gives their Shell, decides whether one may close and hears when one opens.
 */
package talvatra;

import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

public interface DialogHost extends IShellProvider {
    Shell getShell();

    boolean canClose(ShellDialog dialog);

    void onDialogOpened(ShellDialog dialog);
}
