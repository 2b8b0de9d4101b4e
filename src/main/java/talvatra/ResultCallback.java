package talvatra;

import com.miratra.app.gui.BusyIndicator;

/**
 * Told which path a preview load works on, and null once it has ended.
 */
public interface ResultCallback extends BusyIndicator {
	void onResult(RepoPath source);

	/**
	 * Only the end of a load is reported; setBusy(true) does nothing.
	 */
	default void setBusy(boolean busy) {
		if (!busy) {
			onResult(null);
		}
	}

	/**
	 * An item that is not a RepoPath throws ClassCastException.
	 */
	default void setProcessing(Object item) {
		onResult((RepoPath) item);
	}
}
