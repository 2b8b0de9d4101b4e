/*
 * When onPrimary runs, the handler reads the browse page's result and copies it into the owning
 * panel's type selector, path field and snapshot.
 */
package talvatra;

class BranchChosenHandler extends PrimaryChoiceListener {
    final BrowseTagBranchPage page;
    final TrunkBranchTagPanel owner;

    BranchChosenHandler(TrunkBranchTagPanel owner, BrowseTagBranchPage page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    protected void onPrimary() {
        BranchRevision result = this.page.getResult();
        // With no result, Trunk is selected and the path text and snapshot are left as they were.
        if (result == null) {
            this.owner.typeSelector.select(TrunkBranchTagPanel.trunkLabel);
        } else {
            // A recursive branch is shown as Branch, and any other result is shown as Tag.
            if (result.getBranch().isRecursive()) {
                this.owner.typeSelector.select(TrunkBranchTagPanel.branchLabel);
            } else {
                this.owner.typeSelector.select(TrunkBranchTagPanel.tagLabel);
            }
            this.owner.pathField.setText(result.getBranch().getPath());
            Long revisionNumber = result.getRevisionNumber();
            // If the result has no revision number, a null snapshot is passed on rather than a
            // wrapped revision.
            this.owner.setSnapshot(revisionNumber != null ? PegRevision.of(revisionNumber) : null);
        }
    }
}
