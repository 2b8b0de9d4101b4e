/*
 * Runnable that the remover posts to the SWT thread; it drops the removed change set from the
 * store.
 */
package talvatra;

class ChangeSetViewRefresher implements Runnable {
    final ChangeSetRemover owner;

    ChangeSetViewRefresher(ChangeSetRemover owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.changeSetStore.remove(this.owner.changeSet);
    }
}
