/*
 * Re-runs the owning panel's updateState when the type selector changes, which switches the shown
 * page and the enabled controls; a null editor is rejected.
 */
package talvatra;

class RevisionUpdateListener implements ChangeListener2 {
    final TrunkBranchTagPanel owner;

    RevisionUpdateListener(TrunkBranchTagPanel owner) {
        this.owner = owner;
    }

    public void onChanged(AbstractEditor editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner.updateState();
    }
}
