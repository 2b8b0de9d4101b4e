package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Opens the branch or tag browser for the current mode.
 */
class BranchBrowseButton extends IconButtonEditor {
    final TrunkBranchTagPanel owner;

    BranchBrowseButton(TrunkBranchTagPanel owner, Image image, String s) {
        super(image, s);
        this.owner = owner;
    }

    @Override
    protected void onPressed() {
        // The owner panel's current mode decides which browser opens.
        this.owner.chooseBranch();
    }
}
