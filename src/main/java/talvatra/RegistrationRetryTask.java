/*
 * The callback given to submitLicense; it ends the registration chain by running the dialog's
 * inherited cancel2.
 */
package talvatra;

class RegistrationRetryTask implements Runnable {
	final ResubmitRegistrationTask task;

	RegistrationRetryTask(final ResubmitRegistrationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.callback.page.callSuperCancel2();
	}
}
