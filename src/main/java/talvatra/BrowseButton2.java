package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Opens the branch or tag browser for the current mode.
 */
class BrowseButton2 extends IconButtonEditor {
    final TrunkBranchTagPanel owner;

    BrowseButton2(TrunkBranchTagPanel owner, Image image, String s) {
        super(image, s);
        this.owner = owner;
    }

    @Override
    protected void onPressed() {
        this.owner.chooseBranch();
    }
}
