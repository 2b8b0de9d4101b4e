/*
 * Icon button for location history: pressing it shows the owner's history menu, anchored at the
 * owner's history button.
 */
package talvatra;

import com.miratra.app.gui.MenuUtils;
import org.eclipse.swt.graphics.Image;

class HistoryButton extends IconButtonEditor {
    final TrunkBranchTagPanel owner;

    HistoryButton(TrunkBranchTagPanel owner, Image image, String s) {
        super(image, s);
        this.owner = owner;
    }

    @Override
    protected void onPressed() {
        MenuUtils.showMenu(this.owner.historyButton, this.owner.historyMenu, false);
    }
}
