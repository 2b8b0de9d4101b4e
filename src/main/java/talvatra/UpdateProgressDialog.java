/*
 * Wizard dialog for license setup, with a welcome text page followed by a LicenseRequestPage.
 * Opening the shell starts the request through retryRequest. Result 2 does not close the dialog at
 * once: the bytes stored by setData are handed to the uploader, and UpdateDialogCloser closes the
 * dialog afterwards. Any other result closes it normally.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class UpdateProgressDialog extends WizardDialogBase {
    private final int mode;
    private final LicenseRequestContext dataSource;
    private final Logger4 taskRunner;

    private LicenseRequestPage view;
    private byte[] data;

    protected UpdateProgressDialog(@NotNull DialogHost host, int mode, @NotNull LicenseRequestContext dataSource, Logger4 callbackHandler) {
        super(2160, host);
        this.mode = mode;
        this.dataSource = dataSource;
        taskRunner = callbackHandler;

        setTitle(LicenseTexts2.setUpText());
        // Relabels the wizard's cancel button with the exit text.
        getButtonBar().getCancelButton().setText(LicenseTexts2.exitText());
    }

    @Override
    protected void initViews() {
        new LicenseTextPage(this, dataSource.getOwnerName(), LicenseTexts2.welcomeText());

        // initShell calls retryRequest on view, so view is null until this method has run.
        view = new LicenseRequestPage(this, taskRunner, getHost(), mode, dataSource);
    }

    @Override
    protected void initShell(@NotNull Shell shell) {
        super.initShell(shell);
        view.retryRequest();
    }

    @Override
    protected void close(int result) {
        // Any result other than 2 closes the dialog immediately.
        if (result != 2) {
            super.close(result);
        } else {
            // The dialog stays open until the uploader runs UpdateDialogCloser.
            dataSource.getUploader().installFromBytes(data, LicenseTexts2.licenseTitle(), getHost(), new UpdateDialogCloser(this));
        }
    }

    // Closes through the base dialog, skipping the upload done by close(2)
    void closeWithoutUpload(int result) {
        super.close(result);
    }

    public void refresh() {
        refreshContents();
    }

    /**
     * Stores the array reference for the upload done by close(2), replacing any earlier data.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
