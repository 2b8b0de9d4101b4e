/*
 * Frees every cached resource, then clears the shared cache reference; createDisplay registers it
 * with disposeExec.
 */
package com.miratra.app.gui;

final class ResourceDisposer implements Runnable {

	ResourceDisposer() {
	}

	@Override
	public void run() {
		SwtThreads.resources.disposeAll();
		SwtThreads.resources = null;
	}

}
