package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * Asks a question with two answers: the first closes the dialog with ConfirmChoiceListener.OK, the
 * second with ConfirmChoiceListener.NO, and the optional Cancel button with -1.
 */
public final class TwoChoiceDialog extends MessageDialogBase {
    private final String firstText;
    private final String secondText;
    private final boolean firstIsDefault;
    private final boolean cancelable;

    /**
     * The only way to build one; the constructor is private.
     */
    public static TwoChoiceDialog create(String title, String message, String details, String firstText, String secondText, boolean firstIsDefault, boolean cancelable, @NotNull DialogHost dialogHost) {
        return new TwoChoiceDialog(title, message, details, firstText, secondText, firstIsDefault, cancelable, dialogHost);
    }

    private TwoChoiceDialog(String title, String message, String details, String firstText, String secondText, boolean firstIsDefault, boolean cancelable, @NotNull DialogHost dialogHost) {
        // Always a question dialog; the kind is fixed here, not passed in.
        super(MessageDialogBase.QUESTION, title, message, details, dialogHost);
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstIsDefault = firstIsDefault;
        this.cancelable = cancelable;
    }

    protected Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext bindings) {
        final Button first = addButton(firstText, ConfirmChoiceListener.OK, ButtonKind.PRIMARY, buttonBar, bindings);
        final Button second = addButton(secondText, ConfirmChoiceListener.NO, ButtonKind.SECONDARY, buttonBar, bindings);
        if (cancelable) {
            // Cancel is registered without bindings, unlike the two answer buttons.
            addButton(UiStrings2.getCancel(), -1, ButtonKind.CANCEL, buttonBar, null);
        }
        // The returned button is the one picked by firstIsDefault; Cancel is never returned.
        return firstIsDefault ? first : second;
    }
}
