package talvatra;

import org.eclipse.swt.SWT;

/**
 * The kind of a message dialog, shown by the matching system icon.
 */
public enum MessageType {
    INFO(SWT.ICON_INFORMATION),
    QUESTION(SWT.ICON_QUESTION),
    WARNING(SWT.ICON_WARNING),
    ERROR(SWT.ICON_ERROR);

    private final int icon;

    MessageType(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
