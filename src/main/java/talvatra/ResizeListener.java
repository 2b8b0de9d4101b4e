/*
 * Recomputes the panel's scroll minimum size on each resize, so wrapped content gets its height
 * for the new width.
 */
package talvatra;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {
    final LogScrollPanel owner;

    ResizeListener(LogScrollPanel owner) {
        this.owner = owner;
    }

    public void controlResized(ControlEvent event) {
        owner.updateScrollSize();
    }
}
