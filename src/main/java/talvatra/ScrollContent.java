/*
 * Scrolled composite whose preferred size ignores its children: a default (-1) hint becomes 200
 * wide or 100 high. For example, computeSize(-1, 300, true) gives 200 by 300, so the pane does not
 * grow to fit its content.
 */
package talvatra;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class ScrollContent extends ScrolledComposite {
    final LogScrollPanel owner;

    ScrollContent(LogScrollPanel owner, Composite parent, int style) {
        super(parent, style);
        this.owner = owner;
    }

    @Override
    public Point computeSize(int widthHint, int heightHint, boolean changed) {
        int width = widthHint != -1 ? widthHint : 200;
        int height = heightHint != -1 ? heightHint : 100;
        return new Point(width, height);
    }
}
