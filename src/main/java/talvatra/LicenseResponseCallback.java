/*
 * Takes the bytes from an installed license file, stores them in the page's owning dialog and then
 * continues with the page's inherited performRequest.
 */
package talvatra;

class LicenseResponseCallback implements ObjectSink {
	final LicenseRequestPage page;

	LicenseResponseCallback(final LicenseRequestPage licenseRequestPage) {
		this.page = licenseRequestPage;
	}

	@Override
	public void accept(final Object value) {
		this.onResponse((byte[]) value);
	}

	public void onResponse(final byte[] licenseData) {
		((UpdateProgressDialog) this.page.getOwner()).setData(licenseData);
		this.page.callSuperPerformRequest();
	}
}
