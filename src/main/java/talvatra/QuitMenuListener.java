/*
 * On selection of the Quit item, clears doit to veto SWT's default quit and hands shutdown to the
 * TaskExecutor.
 */
package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener that quits the application.
 */
final class QuitMenuListener extends SelectionAdapter {
    final TaskExecutor quitHandler;

    QuitMenuListener(TaskExecutor quitHandler) {
        this.quitHandler = quitHandler;
    }

    public void widgetSelected(SelectionEvent selectionEvent) {
        selectionEvent.doit = false;
        quitHandler.shutdown();
    }
}
