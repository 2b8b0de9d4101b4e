/*
 * Info dialog with firewall hint text, shown during a license request. The proxy button opens a
 * ProxyConnectionDialog through ProxyTestTask. Retry closes with 8, and the optional extra button
 * closes with 4. The link button comes from ProxyPageHelper, and cancel gives -1. credentials and
 * connectionContext are package-visible so that ProxyTestTask can pass them on.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class ProxyPage extends MessageDialogBase {
    private final LinkDialogItem helper;
    private final int mode;
    private final boolean testEnabled;
    final Settings2 credentials;
    final ProxyAuthProvider connectionContext;

    public ProxyPage(String title, String name, int mode, @NotNull DialogHost host, String productCode, boolean testEnabled, @NotNull Settings2 credentials, @NotNull ProxyAuthProvider connectionContext) {
        super(MessageDialogBase.INFO, title, name, LicenseTexts2.firewallHintText(productCode), host);
        this.credentials = credentials;
        this.mode = mode;
        this.testEnabled = testEnabled;
        this.connectionContext = connectionContext;
        helper = new ProxyPageHelper(this, LicenseTexts2.openBrowserText(), productCode, title, host);
    }

    @Override
    protected Button createButtonBar(@NotNull ButtonBar b, @NotNull BindingContext bindings) {
        // After the proxy dialog returns, ProxyTestListener closes this page with 8, the same
        // result as the retry button.
        addButton(new ProxyTestTask(this, UiStrings2.appendEllipsis("Proxy")), ButtonKind.STANDARD, b, bindings);
        Button defaultButton = addButton(helper, ButtonKind.STANDARD, b, bindings);
        final Button retry = addButton(LicenseTexts2.retryText(), 8, ButtonKind.STANDARD, b, bindings);
        // Both conditions are needed: with testEnabled true but mode 0, no extra button is added.
        if (testEnabled && mode > 0) {
            addButton(LicenseTexts2.useFoundationText(), 4, ButtonKind.STANDARD, b, bindings);
        }
        addButton(UiStrings2.getCancel(), -1, ButtonKind.CANCEL, b, null);

        // Modes below 3 make retry the default button; mode 3 and above make the browser link the
        // default.
        if (mode < 3)
            return retry;
        return defaultButton;
    }
}
