/*
 * Links a running progress task to the browser. setEnabled switches the Switchable to the opposite
 * state and, only while the connection is not connected, sets its offline flag to the given value.
 */
package talvatra;

class BrowserToggle extends ProgressDialogTask {
    final BrowserPanel owner;
    final Switchable browserSetting;

    BrowserToggle(BrowserPanel browserPanel, Logger4 logger, ShellDialog dialog, Switchable switchable) {
        super(logger, dialog);
        owner = browserPanel;
        browserSetting = switchable;
    }

    @Override
    public void setEnabled(boolean value) {
        browserSetting.setEnabled(!value);
        if (owner.browser.isConnected()) {
            return;
        } else {
            owner.browser.setOffline(value);
            return;
        }
    }
}
