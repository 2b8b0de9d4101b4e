/*
 * Single-method mapping from one element to another value; implementations decide how null is
 * handled.
 */
package com.miratra.app.gui;

public interface ValueMapper {

	Object apply( Object element );
}
