/*
 * Delivers a suspended value captured at creation to the listener's onStateChanged, so later
 * changes do not alter what arrives.
 */
package talvatra;

class StateChangeRunnable implements Runnable {
    final boolean suspended;
    final LogCacheController controller;

    StateChangeRunnable(final LogCacheController controller, final boolean suspended) {
        this.controller = controller;
        this.suspended = suspended;
    }

    public void run() {
        this.controller.cacheListener.onStateChanged(this.suspended);
    }
}
