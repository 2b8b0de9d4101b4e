/*
 * SWT-thread task that stores one result path in the handler's change tracker through setResult.
 */
package talvatra;

class ResultNotifier implements Runnable {
	final RepoPath result;
	final PreviewResultHandler listener;

	ResultNotifier(PreviewResultHandler listener, RepoPath result) {
		super();
		this.listener = listener;
		this.result = result;
	}

	public void run() {
		listener.changeTracker.setResult(result);
	}
}
