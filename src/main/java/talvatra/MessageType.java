package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The kind of a message dialog, shown by the matching system icon.
 */
public enum MessageType {
    INFO(SWT.ICON_INFORMATION),
    QUESTION(SWT.ICON_QUESTION),
    WARNING(SWT.ICON_WARNING),
    ERROR(SWT.ICON_ERROR);

    /**
     * An SWT icon constant, looked up with Display.getSystemImage.
     */
    private final int icon;

    MessageType(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public Label create(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        // System images belong to the display and must not be disposed along with the label.
        label.setImage(parent.getDisplay().getSystemImage(icon));
        return label;
    }
}
