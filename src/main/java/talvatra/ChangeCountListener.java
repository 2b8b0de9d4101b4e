/*
 * Forwards each change count it receives to the owning panel's status label, formatted by that
 * panel's formatChangeCount.
 */
package talvatra;

class ChangeCountListener implements ChangeCountObserver {
    final ChangeCountPanel owner;

    ChangeCountListener(ChangeCountPanel owner) {
        this.owner = owner;
    }

    public void countChanged(int i) {
        this.owner.statusLabel.setValue(this.owner.formatChangeCount(i));
    }
}
