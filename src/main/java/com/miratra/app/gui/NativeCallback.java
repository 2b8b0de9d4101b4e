/*
 * Wraps SWT's internal Callback class, loaded by reflection, so that a Java method is exposed as a
 * native function pointer. When the target is a Class, SWT binds a static method; any reflection
 * failure becomes a SwtInitException, which lets callers fall back.
 */
package com.miratra.app.gui;

import java.lang.reflect.Constructor;

class NativeCallback {

	private final Object callback;

	public NativeCallback( Object cls, String method, int numArgs ) {
		try {
			Class type = OsXJava7ThreadingWorkaround.getLoader().loadClass( "org.eclipse.swt.internal.Callback" );
			Constructor constructor = type.getConstructor( Object.class, String.class, int.class );
			callback = constructor.newInstance( cls, method, numArgs );
		} catch( Exception e ) {
			throw new SwtInitException( e );
		}
	}

	public long getAddress() {
		return (Long)OsXJava7ThreadingWorkaround.invokeNoArg( callback, "getAddress" );
	}

	public void dispose() {
		OsXJava7ThreadingWorkaround.invokeNoArg( callback, "dispose" );
	}
}
