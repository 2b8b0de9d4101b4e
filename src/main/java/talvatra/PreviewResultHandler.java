/*
 * Passes each result path to the change tracker by queueing a ResultNotifier on the SWT thread
 * rather than setting it directly.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

final class PreviewResultHandler implements ResultCallback {
	final NavigationTracker changeTracker;

	public PreviewResultHandler(NavigationTracker changeTracker) {
		this.changeTracker = changeTracker;
	}

	public void onResult(RepoPath source) {
		SwtThreads.runInSwtThread(new ResultNotifier(this, source));
	}
}
