/*
 * Result handler for the out-of-memory dialog: a result of -1 disposes the SWT display and exits;
 * any other result does nothing.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class ShutdownOnDecline implements DialogResultHandler {
    final InternalErrorHandler owner;

    ShutdownOnDecline(InternalErrorHandler owner) {
        this.owner = owner;
    }

    public void onResult(int result) {
        if (result == -1) {
            SwtThreads.disposeDisplay();
            System.exit(-1);
        }
    }
}
