/*
 * When the blocking task asks for its dialog, builds a DownloadPage from the owning
 * LicenseRequestJob. The job supplies the product code, the free-edition flag (which shows or
 * hides the extra button) and its callback handler as host.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DownloadPageFactory extends BlockingResultTask {
    final String name;
    final LicenseRequestJob owner;

    DownloadPageFactory(LicenseRequestJob owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    @NotNull
    protected ShellDialog createHandle() {
        return new DownloadPage(LicenseTexts2.licenseTitle(), name, owner.requestContext.getProductCode(), owner.requestContext.isFreeEdition(), owner.callbackHandler);
    }
}
