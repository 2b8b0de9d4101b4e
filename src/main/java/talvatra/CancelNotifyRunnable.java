/*
 * When run, calls onCleared on the controller's listener; CancellableHandle posts it once no
 * handles remain.
 */
package talvatra;

class CancelNotifyRunnable implements Runnable {
    final CancellableHandle handle;

    CancelNotifyRunnable(final CancellableHandle handle) {
        this.handle = handle;
    }

    public void run() {
        this.handle.controller.cacheListener.onCleared();
    }
}
