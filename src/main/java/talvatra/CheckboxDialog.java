package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * A message, error or warning with an OK button, optionally a Cancel button and a check box.
 */
public final class CheckboxDialog extends MessageDialogBase {
    private final boolean cancelNeeded;
    private final String checkboxLabel;

    @NotNull
    public static CheckboxDialog show(String title, String message, String details, String checkboxLabel, boolean cancelNeeded, @NotNull DialogHost dialogHost) {
        return new CheckboxDialog(MessageType.INFO, title, message, details, checkboxLabel, cancelNeeded, dialogHost);
    }

    @NotNull
    public static CheckboxDialog showError(String title, String message, String details, boolean cancelNeeded, @NotNull DialogHost dialogHost) {
        // An error never gets a check box.
        return new CheckboxDialog(MessageType.ERROR, title, message, details, null, cancelNeeded, dialogHost);
    }

    @NotNull
    public static CheckboxDialog showWarning(String title, String message, String details, boolean cancelNeeded, String checkboxLabel, @NotNull DialogHost dialogHost) {
        return new CheckboxDialog(MessageType.WARNING, title, message, details, checkboxLabel, cancelNeeded, dialogHost);
    }

    private CheckboxDialog(MessageType messageType, String title, String message, String details, String checkboxLabel, boolean cancelNeeded, @NotNull DialogHost dialogHost) {
        super(messageType, title, message, details, dialogHost);
        this.checkboxLabel = checkboxLabel;
        this.cancelNeeded = cancelNeeded;
    }

    /**
     * Returns the OK button. Cancel is added only when cancelNeeded is set.
     */
    protected Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext bindings) {
        // With no label there is no check box.
        if (checkboxLabel != null) {
            bindings.register(buttonBar.addCheckBox(checkboxLabel));
        }
        final Button okButton = createButton(UiStrings2.getOk(), 2, ButtonKind.PRIMARY, buttonBar, bindings);
        if (cancelNeeded) {
            // Unlike OK, Cancel is not registered with the bindings.
            createButton(UiStrings2.getCancel(), -1, ButtonKind.SECONDARY, buttonBar, null);
        }
        return okButton;
    }
}
