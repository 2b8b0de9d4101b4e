/*
 * Table refresh listener that re-evaluates the OK state of an AlternativeSwitchDialog on each
 * refresh.
 */
package talvatra;

class DialogRefreshListener implements ViewRefreshListener {
    final AlternativeSwitchDialog dialog;

    DialogRefreshListener(AlternativeSwitchDialog dialog) {
        this.dialog = dialog;
    }

    public void refresh() {
        this.dialog.updateOkState();
    }
}
