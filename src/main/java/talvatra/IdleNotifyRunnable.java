/*
 * When run, calls onIdle on the controller's listener; submitTask posts it when no handles were
 * live.
 */
package talvatra;

class IdleNotifyRunnable implements Runnable {
    final LogCacheController controller;

    IdleNotifyRunnable(final LogCacheController controller) {
        this.controller = controller;
    }

    public void run() {
        this.controller.cacheListener.onIdle();
    }
}
