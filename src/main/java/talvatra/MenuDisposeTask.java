/*
 * Disposes the menu of a MenuHideListener; it is queued with asyncExec so disposal happens after
 * the hide event has been handled.
 */
package talvatra;

class MenuDisposeTask implements Runnable {
	final MenuHideListener listener;

	MenuDisposeTask(final MenuHideListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.menu.dispose();
	}
}
