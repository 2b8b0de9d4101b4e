/*
 * Info message dialog that shows the manual request text for a product code. Its buttons are a
 * browser link button, an optional extra button and a close button. The link button is returned as
 * the default button.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class DownloadPage extends MessageDialogBase {
    private final LinkDialogItem helper;
    private final boolean withExtraButton;

    public DownloadPage(String title, String name, String productCode, boolean withExtraButton, @NotNull DialogHost host) {
        super(MessageDialogBase.INFO, title, name, LicenseTexts2.manualRequestText(productCode), host);
        this.withExtraButton = withExtraButton;
        helper = new DownloadPageHelper(this, LicenseTexts2.openBrowserText(), productCode, title, host);
    }

    @Override
    protected Button createButtonBar(@NotNull ButtonBar b, @NotNull BindingContext bindings) {
        // The helper closes this dialog with -1 if the browser opened, or with 4 if it did not.
        Button def = addButton(helper, ButtonKind.STANDARD, b, bindings);
        if (withExtraButton) {
            // Closes with result 4, the same code the helper uses when the browser fails to open.
            addButton(LicenseTexts2.useFoundationText(), 4, ButtonKind.STANDARD, b, bindings);
        }
        // Close gives -1 and gets no bindings, unlike the other buttons.
        addButton(UiStrings2.getClose(), -1, ButtonKind.CANCEL, b, null);
        return def;
    }
}
