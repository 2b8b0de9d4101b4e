package talvatra;

import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.ValueListener;

/**
 * Whether a project works online or offline. Listeners hear of every change.
 */
public final class ConnectionMode {
	private final ListenerList listeners = new ListenerList();
	private boolean offline;

	public synchronized boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		synchronized (this) {
			if (this.offline == offline) {
				return;
			}
			this.offline = offline;
		}
		// Listeners fire outside the lock and only after a real change, so they never run while
		// this object is locked.
		listeners.fire(this);
	}

	public void addListener(ValueListener listener) {
		listeners.add(listener);
	}
}
