/*
 * The third step of the file registration chain: it submits the license with the dialog's title
 * key and host, passing RegistrationRetryTask as the callback that ends the chain.
 */
package talvatra;

class ResubmitRegistrationTask implements Runnable {
	final LicenseUploadCallback callback;

	ResubmitRegistrationTask(final LicenseUploadCallback licenseUploadCallback) {
		this.callback = licenseUploadCallback;
	}

	@Override
	public void run() {
		this.callback.page.registrationContext.submitLicense(this.callback.page.registrationKey, this.callback.page.getHost(),
			new RegistrationRetryTask(this));
	}
}
