/*
 * Progress runner that copies each change of its accepted state into the license request page and
 * then refreshes that page's controls, so they follow acceptance.
 */
package talvatra;

class LicenseAcceptanceBox extends ProgressRunner {
	final LicenseRequestPage page;

	LicenseAcceptanceBox(final LicenseRequestPage licenseRequestPage, final DialogContainer dialogContainer, final boolean flag, final Logger4 logger4) {
		super(dialogContainer, flag, logger4);
		this.page = licenseRequestPage;
	}

	@Override
	protected void onAcceptedChanged(final boolean acceptedFlag) {
		super.onAcceptedChanged(acceptedFlag);
		this.page.acceptedFlag = acceptedFlag;
		this.page.updateControls();
	}
}
