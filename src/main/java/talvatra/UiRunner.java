/*
 * A runnable that cancels its progress task's delayed show.
 */
package talvatra;

class UiRunner implements Runnable {
    final ProgressDialogTask panel;

    UiRunner( ProgressDialogTask progressTask ) {
        panel = progressTask;
    }

    public void run() {
        panel.cancelDelayedShow();
    }
}
