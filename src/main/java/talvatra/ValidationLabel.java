package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A caption and beside it the value that the last validation gave, such as the resolved location
 * of an entered name.
 */
public final class ValidationLabel extends Composite {
    private final Label value;

    @NotNull
    public static ValidationLabel create(String caption, @NotNull Composite parent) {
        return new ValidationLabel(caption, parent);
    }

    private ValidationLabel(String caption, @NotNull Composite parent) {
        super(parent, SWT.NONE);
        // Two columns: the caption keeps its natural width, and the value takes the remaining
        // space.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        Label captionLabel = new Label(this, SWT.NONE);
        captionLabel.setText(caption);
        value = new Label(this, SWT.NONE);
        value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    public void setText(String text) {
        // Null shows as empty, since SWT Label.setText rejects null.
        value.setText(text != null ? text : "");
        // Lays out again so that the new text gets the width it needs.
        layout(true);
    }

    /**
     * The value is given room for this many average characters.
     */
    public void setWidth(int chars) {
        // Example: 20 chars at an average width of 7 pixels gives a width hint of 140 pixels. The
        // GC holds a native resource, so it is disposed in finally.
        GC gc = new GC(value);
        try {
            ((GridData) value.getLayoutData()).widthHint = chars * gc.getFontMetrics().getAverageCharWidth();
        } finally {
            gc.dispose();
        }
        layout(true);
    }
}
