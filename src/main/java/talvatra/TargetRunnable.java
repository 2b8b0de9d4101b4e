/*
 * Runnable that passes a stored string to the listener of its update check when run.
 */
package talvatra;

class TargetRunnable implements Runnable {
    final String value;
    final UpdateCheck owner;

    TargetRunnable(UpdateCheck owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        owner.listener.handle(value);
    }
}
