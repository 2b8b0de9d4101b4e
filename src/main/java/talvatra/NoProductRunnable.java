package talvatra;

/**
 * Tells the update check's listener that the update information names no release of this
 * product.
 */
class NoProductRunnable implements Runnable {
    final UpdateCheck owner;

    NoProductRunnable(UpdateCheck owner) {
        this.owner = owner;
    }

    /**
     * Reports through the listener's handle with a fixed message naming the product.
     */
    public void run() {
        owner.listener.handle("No update information was found for " + AppInfo.getProductName() + ".");
    }
}
