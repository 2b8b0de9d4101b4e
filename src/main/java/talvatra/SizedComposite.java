/*
 * Composite that reports its owner's preferredSize, when set, instead of what its layout would
 * compute, and ignores the size hints in that case.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class SizedComposite extends Composite {

    final CollapsibleArea owner;

    SizedComposite(CollapsibleArea area, Composite parent, int style) {
        super(parent, style);
        this.owner = area;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        return this.owner.preferredSize != null ? this.owner.preferredSize : super.computeSize(wHint, hHint, changed);
    }
}
