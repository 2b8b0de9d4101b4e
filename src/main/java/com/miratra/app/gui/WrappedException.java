/*
 * Unchecked exception that carries a checked Exception as its cause.
 */
package com.miratra.app.gui;

class WrappedException extends RuntimeException {

	public WrappedException(final Exception cause) {
		super(cause);
	}

}
