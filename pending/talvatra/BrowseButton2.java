package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Opens the branch or tag browser for the current mode.
 */
class BrowseButton2 extends IconButton {
    final TrunkBranchTagPanel owner;

    BrowseButton2(TrunkBranchTagPanel owner, Image image, String s) {
        super(image, s);
        this.owner = owner;
    }

    @Override
    protected void onClick() {
        this.owner.chooseBranch();
    }
}
