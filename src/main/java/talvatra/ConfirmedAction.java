/*
 * Success callback for storeAndRun: once the password holder has been loaded through the host
 * store, it sets the chosen method on the entry and then runs the caller's callback.
 */
package talvatra;

class ConfirmedAction extends OutcomeCallback {
    final SshAuthenticationEntry entry;
    final SshAuthenticationMethod method;
    final Runnable onSuccess;
    final SshCredentialsPanel owner;

    ConfirmedAction(SshCredentialsPanel owner, SshAuthenticationEntry entry, SshAuthenticationMethod method, Runnable onSuccess) {
        super();
        this.owner = owner;
        this.entry = entry;
        this.method = method;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSuccess() {
        // The method is set first so the callback sees the updated entry.
        this.entry.setMethod(this.method);
        this.onSuccess.run();
    }
}
