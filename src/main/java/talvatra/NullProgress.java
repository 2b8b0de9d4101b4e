/*
 * A callback that does nothing: checks are ignored, and cancellation always reads false.
 */
package talvatra;

final class NullProgress implements DialogCallback {

    public void onCheck() {
        // does nothing
    }

    public boolean isCancelled() {
        return false;
    }

    public void setCancelled( boolean cancelled ) {
        // nothing
    }
}
