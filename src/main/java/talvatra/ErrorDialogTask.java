/*
 * Wraps a throwable so that InternalErrorHandler.reportInternalError runs later on the SWT thread.
 */
package talvatra;

class ErrorDialogTask implements Runnable {
    final Throwable error;
    final InternalErrorHandler owner;

    ErrorDialogTask(InternalErrorHandler owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    public void run() {
        owner.reportInternalError(error);
    }
}
