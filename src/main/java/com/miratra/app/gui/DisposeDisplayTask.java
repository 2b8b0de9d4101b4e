/*
 * Disposes and clears the shared display under the SwtThreads lock; later runs find null and
 * return.
 */
package com.miratra.app.gui;

final class DisposeDisplayTask implements Runnable {

	DisposeDisplayTask() {
	}

	public void run() {
		synchronized (SwtThreads.class) {
			if (SwtThreads.display == null) {
				return;
			}
			SwtThreads.display.dispose();
			SwtThreads.display = null;
		}
	}

}
