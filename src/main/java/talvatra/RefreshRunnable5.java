/*
 * Refreshes the owning job's page each time it is run.
 */
package talvatra;

class RefreshRunnable5 implements Runnable {
    final LicenseRequestJob owner;

    RefreshRunnable5(LicenseRequestJob owner) {
        this.owner = owner;
    }

    public void run() {
        owner.page.refresh();
    }
}
