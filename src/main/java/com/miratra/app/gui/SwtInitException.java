/*
 * Unchecked wrapper for a failure while setting up reflective SWT native access.
 */
package com.miratra.app.gui;

class SwtInitException extends RuntimeException {

	public SwtInitException(final Exception cause) {
		super(cause);
	}

}
