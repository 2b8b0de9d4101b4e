/*
 * Reads the held license check result and calls the file callback with null only when the result
 * is not allowed.
 */
package talvatra;

class LicenseCheckTask implements Runnable {

	final ValueHolder  licenseCheck;
	final FileCallback callback;

	LicenseCheckTask(TalvaTraLauncher path, ValueHolder def, FileCallback context) {
		this.licenseCheck = def;
		this.callback = context;
	}

	public void run() {
		if(((LicenseCheckResult)licenseCheck.getValue()).isAllowed()) {
			return;
		}
		callback.accept(null);
	}

}
