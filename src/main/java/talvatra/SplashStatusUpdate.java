/*
 * Sets the splash status label's text on the SWT thread, skipping a disposed label and showing
 * null as empty text.
 */
package talvatra;

class SplashStatusUpdate implements Runnable {
    final String status;
    final SplashProgress owner;

    SplashStatusUpdate(SplashProgress owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    public void run() {
        if (owner.statusLabel.isDisposed()) {
            return;
        }
        owner.statusLabel.setText(TextUtil.nullToEmpty(status));
    }
}
