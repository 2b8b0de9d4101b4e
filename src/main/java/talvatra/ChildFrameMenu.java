/*
 * Fills the window-list menu of a ParentFrame with one entry per child frame, sorted by title.
 * These entries come after those the base menu adds. Child frames whose shell is already disposed
 * get no entry.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;

final class ChildFrameMenu extends WindowListMenu {
    public ChildFrameMenu(Menu parent, AbstractWindow delegate) {
        super(parent, delegate);
        // These null checks run only after super has already received both arguments.
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected void fillMenu(WindowHandle menuEvent) {
        super.fillMenu(menuEvent);
        if (menuEvent instanceof ParentFrame) {
            ParentFrame managedFrame = (ParentFrame)menuEvent;
            // Copies the unmodifiable child list so that it can be sorted in place.
            List frames = new ArrayList(managedFrame.getChildFrames());
            Collections.sort(frames, new FrameSortComparator(this));
            for (Iterator i = frames.iterator(); i.hasNext();) {
                DelegateHostDialog frame = (DelegateHostDialog)i.next();
                // A frame whose shell is disposed may still be in the list, so it is skipped here.
                if (frame.getShell().isDisposed())
                    continue;
                addFrameItem(frame, true);
            }
        }
    }
}
