/*
 * Opens a DownloadPage on the host passed in rather than on the job's callback handler. The extra
 * button is always off, and the dialog result is discarded through NO_OP.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DownloadRequestHandler implements ResourceConsumer {
    final String name;
    final LicenseRequestJob owner;

    DownloadRequestHandler(LicenseRequestJob owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void accept(@NotNull DialogHost dialogHost) {
        new DownloadPage(LicenseTexts2.licenseTitle(), name, owner.requestContext.getProductCode(), false, dialogHost).open(DialogResultHandler.NO_OP);
    }
}
