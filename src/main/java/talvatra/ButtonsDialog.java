/*
 * Message dialog with a primary button, a secondary button and an optional checkbox. It keeps the
 * checkbox state after closing so callers can read it once the dialog is done. The public
 * constructors all funnel into the private one, filling in the message type, the Cancel text and a
 * null controls callback where they are left out.
 */
package talvatra;

import com.miratra.app.gui.ValueCallback;
import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

public final class ButtonsDialog extends MessageDialogBase {
    private final String secondaryText;
    private final String primaryText;
    private final boolean primaryIsDefault;
    private final String checkboxLabel;
    private Button checkBox;
    private boolean checkedState;

    public ButtonsDialog(String title, String message, String details, String primaryText, boolean primaryButtonDefault, String checkboxLabel, @NotNull DialogHost dialogHost) {
        this(title, message, details, primaryText, primaryButtonDefault, checkboxLabel, null, dialogHost);
    }

    public ButtonsDialog(String title, String message, String details, String primaryText, boolean primaryButtonDefault, String checkboxLabel, ValueCallback createControlsCallback, @NotNull DialogHost dialogHost) {
        // A primary default gives a QUESTION message and otherwise an INFO message. In both cases
        // the secondary button is labelled with the shared Cancel text.
        this(primaryButtonDefault ? MessageDialogBase.QUESTION : MessageDialogBase.INFO, title, message, details, primaryText, UiStrings2.getCancel(), !primaryButtonDefault, checkboxLabel, createControlsCallback, dialogHost);
    }

    public ButtonsDialog(MessageType messageType, String title, String message, String details, String primaryText, String secondaryText, boolean primaryIsDefault, String checkboxLabel, @NotNull DialogHost dialogHost) {
        this(messageType, title, message, details, primaryText, secondaryText, primaryIsDefault, checkboxLabel, null, dialogHost);
    }

    private ButtonsDialog(MessageType messageType, String title, String message, String details, String primaryText, String secondaryText, boolean primaryIsDefault, String checkboxLabel, ValueCallback createControlsCallback, @NotNull DialogHost dialogHost) {
        super(messageType, title, message, details, createControlsCallback, dialogHost);

        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.primaryIsDefault = primaryIsDefault;

        this.checkboxLabel = checkboxLabel;
    }

    protected Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext buildContext) {
        // The checkbox is added to the bar before the buttons and registered with the build
        // context. With a null label there is no checkbox at all.
        if (checkboxLabel != null) {
            this.checkBox = buttonBar.addCheckBox(checkboxLabel);
            buildContext.register(checkBox);
        }

        final Button primaryButton = createButton(primaryText, 2, ButtonKind.PRIMARY, buttonBar, buildContext);
        // The secondary button closes with code -1 and is not registered with the build context,
        // unlike the primary button, which uses code 2. The returned button is the one treated as
        // the default.
        final Button secondaryButton = createButton(secondaryText, -1, ButtonKind.SECONDARY, buttonBar, null);
        return primaryIsDefault ? primaryButton : secondaryButton;
    }

    protected void close(int code) {
        if (checkBox != null) {
            // Copies the selection before the base close runs, so isChecked answers from this
            // field and not from the widget.
            checkedState = checkBox.getSelection();
        }
        super.close(code);
    }

    public boolean isChecked() {
        // Calling isChecked when the dialog was built without a checkbox label is treated as a
        // programming error. Before close, it returns false.
        if (checkBox == null) {
            throw new AssertionFailure("no checkbox defined");
        } else {
            return checkedState;
        }
    }
}
