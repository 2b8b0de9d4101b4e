/*
 * The second step of the file registration chain: it takes the bytes returned by installing the
 * file and passes them to installFromBytes with the dialog's title key, naming
 * ResubmitRegistrationTask as the next step.
 */
package talvatra;

class LicenseUploadCallback implements ObjectSink {
	final Installer context;
	final LicenseFileRegistrationPage page;

	LicenseUploadCallback(final LicenseFileRegistrationPage licenseFileRegistrationPage, final Installer uploader) {
		this.page = licenseFileRegistrationPage;
		this.context = uploader;
	}

	public void onResponse(final byte[] licenseData) {
		this.context.installFromBytes(licenseData, this.page.registrationKey, this.page.getHost(),
			new ResubmitRegistrationTask(this));
	}

	@Override
	public void accept(final Object value) {
		this.onResponse((byte[]) value);
	}
}
