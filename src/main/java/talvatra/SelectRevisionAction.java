/*
 * History menu entry: it applies its stored location to the owning panel, then focuses the name
 * field if that field is enabled, and otherwise the type selector.
 */
package talvatra;

class SelectRevisionAction extends Action {
    final UrlRevision item;
    final TrunkBranchTagPanel owner;

    SelectRevisionAction(TrunkBranchTagPanel owner, UrlRevision rev) {
        this.owner = owner;
        this.item = rev;
    }

    @Override
    protected void performAction() {
        this.owner.setModel(this.item);
        if (this.owner.pathField.isEnabled()) {
            this.owner.pathField.focus();
        } else {
            this.owner.typeSelector.focus();
        }
    }
}
