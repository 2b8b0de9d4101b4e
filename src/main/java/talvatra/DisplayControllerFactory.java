/*
 * Runs on the SWT thread from AppContext, where it builds the task executor from the context's
 * action handler and the display.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

class DisplayControllerFactory implements Computation {
    final AppContext owner;
    final Display display;

    DisplayControllerFactory(AppContext appContext, Display display) {
        owner = appContext;
        this.display = display;
    }

    public TaskExecutor compute() {
        return new TaskExecutor(owner.actionHandler, display);
    }
}
