/*
 * On each paint, compares the tree's vertical scroll position with the last one seen and calls the
 * Updatable only when it changed; lastScroll starts at 0, so painting at the top never triggers
 * it.
 */
package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Tree;

class ScrollPaintListener implements PaintListener {
    private int lastScroll;
    final Tree tree;
    final Updatable listener;
    final TreeViewerBase owner;

    ScrollPaintListener(TreeViewerBase owner, Tree tree, Updatable listener) {
        this.owner = owner;
		this.tree = tree;
		this.listener = listener;
	}

	public void paintControl(PaintEvent e) {
    	int selection = tree.getVerticalBar().getSelection();

        if(lastScroll != selection) {
        	lastScroll = selection;
        	listener.update();
        }
    }
}
