package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog that only shows its content, with a single Close button.
 */
public abstract class SimpleDialog extends ContentDialog {
    protected SimpleDialog(int style, @NotNull DialogHost owner) {
        super(style, owner);
    }

    protected void addControls(@NotNull ButtonBar buttonBar) {
        // Close is the only button, so it takes the cancel role and is also the default.
        Button closeButton = buttonBar.addButton(new CloseDialogItem(this, UiStrings2.getClose(), -1), ButtonRole.CANCEL);
        setDefaultButton(closeButton);
    }
}
