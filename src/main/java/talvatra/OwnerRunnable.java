/*
 * When run, calls checkForUpdate(false, ...) on the task's owner, passing that task's request,
 * queue and log.
 */
package talvatra;

class OwnerRunnable implements Runnable {
    final RemoteRefreshTask outer;

    OwnerRunnable(RemoteRefreshTask task) { this.outer = task; }
    public void run() { this.outer.owner.checkForUpdate(false, this.outer.request, this.outer.queue, this.outer.log); }

}
