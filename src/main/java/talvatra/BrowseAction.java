/*
 * Button editor that, when pressed, opens the owning chooser's repository browser through
 * refreshLocation.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

class BrowseAction extends IconButtonEditor {
    final AbstractRevisionPathChooser owner;

    BrowseAction(AbstractRevisionPathChooser chooser, Image image, String s) {
        super(image, s);
        owner = chooser;
    }

    @Override
    protected void onPressed() {
        owner.refreshLocation();
    }

}
