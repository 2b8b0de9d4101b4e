/*
 * Builds a ProxyPage for the blocking task. The holder's value is cast to String and used as the
 * message text. position becomes the page mode. The free-edition flag becomes testEnabled. The
 * license file and license info become the credentials and the auth provider.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProxyPageFactory extends BlockingResultTask {
    final ValueHolder holder;
    final int position;
    final LicenseRequestJob owner;

    ProxyPageFactory(LicenseRequestJob owner, ValueHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @NotNull
    protected ShellDialog createHandle() {
        return new ProxyPage(LicenseTexts2.licenseTitle(), (String) holder.getValue(), position, owner.callbackHandler, owner.requestContext.getProductCode(), owner.requestContext.isFreeEdition(), owner.requestContext.getLicenseFile(), owner.requestContext.getLicenseInfo());
    }
}
