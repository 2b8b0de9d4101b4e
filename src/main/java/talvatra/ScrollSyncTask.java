/*
 * Copies one editor's horizontal scroll position to its peers. The source's pixel offset within
 * 0..sourceBorder is mapped onto 0..targetBorder for each peer through Interpolator.interpolate.
 * Nothing happens if the source widget is disposed or its offset equals the last one synced.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.ScrollBar;

class ScrollSyncTask implements Runnable {

    final ScrollSyncListener owner;

    ScrollSyncTask(ScrollSyncListener owner) {
        this.owner = owner;
    }

    public void run() {
        final StyledText control = owner.editor.getStyledText();
        if (!control.isDisposed()) {
            final int horizontalPixel = control.getHorizontalPixel();
            if (horizontalPixel != owner.lastPixel) {
                owner.lastPixel = horizontalPixel;
                final ScrollBar horizontalBar = control.getHorizontalBar();
                // The furthest a scroll bar can reach is its maximum minus the thumb, so a maximum
                // of 1000 and a thumb of 200 give 800.
                final int sourceBorder = horizontalBar.getMaximum() - horizontalBar.getThumb();
                for (Iterator iterator = owner.peers.iterator(); iterator.hasNext();) {
                    EditorPane peer = (EditorPane) iterator.next();
                    StyledText targetControl = peer.getStyledText();
                    ScrollBar targetHorizontalBar = targetControl.getHorizontalBar();
                    final int targetBorder = targetHorizontalBar.getMaximum() - targetHorizontalBar.getThumb();
                    targetControl.setHorizontalPixel(Interpolator.interpolate(horizontalPixel, 0, sourceBorder, 0, targetBorder));
                    // redraw followed by update makes the peer repaint now instead of waiting for
                    // a later paint.
                    targetControl.redraw();
                    targetControl.update();
                }

            }
        }
    }
}
