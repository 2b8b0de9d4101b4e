/*
 * Recomputes the owning panel's revision label whenever the branch-name editor reports a change; a
 * null editor is rejected with IllegalArgumentException.
 */
package talvatra;

class BranchNameChangeListener implements ChangeListener2 {
    final TrunkBranchTagPanel owner;

    BranchNameChangeListener(TrunkBranchTagPanel owner) {
        this.owner = owner;
    }

    public void onChanged(AbstractEditor editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner.updateRevisionLabel();
    }
}
