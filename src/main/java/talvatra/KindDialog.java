/*
 * A 300 by 120 text field that turns its text into a LineList and back, using the kind character
 * given at construction in both directions.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public final class KindDialog extends PlainTextField {
    private final char kind;

    public KindDialog(char kind, Composite parent) {
        super((String) null, true, parent);
        this.kind = kind;
        this.setSize(new Point(300, 120));
    }

    public LineList createSettings() {
        return new LineList(this.getValue(), this.kind);
    }

    public void applySettings(LineList settings) {
        this.setText(settings.toText(this.kind));
    }


}
