/*
 * Ignores the proxy dialog's result and always closes the ProxyPage with 8, the retry code.
 */
package talvatra;

class ProxyTestListener implements DialogResultHandler {
    final ProxyTestTask action;

    ProxyTestListener(ProxyTestTask action) {
        this.action = action;
    }

    @Override
    public void onResult(int result) {
        action.dialog.close(8);
    }
}
