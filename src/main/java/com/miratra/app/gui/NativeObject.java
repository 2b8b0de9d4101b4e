package com.miratra.app.gui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Wraps an Objective-C object as SWT's internal NSObject, reached only through reflection. Any
 * reflection failure becomes SwtInitException, which disables the main-thread bridge.
 */
class NativeObject {

	private final Object object;

	public NativeObject( long id ) {
		try {
			// Loaded by name, as the class is internal to the Cocoa build of SWT.
			Class type = OsXJava7ThreadingWorkaround.getLoader().loadClass( "org.eclipse.swt.internal.cocoa.NSObject" );
			Constructor constructor = type.getConstructor( long.class );
			// The id is the native pointer of the object.
			object = constructor.newInstance( id );
		} catch( Exception e ) {
			throw new SwtInitException( e );
		}
	}

	public void init() {
		OsXJava7ThreadingWorkaround.invokeNoArg( object, "init" );
	}

	/**
	 * A null argument is passed to the selector as nil.
	 */
	public void performSelectorOnMainThread( long selector, Object argument, boolean waitUntilDone ) {
		try {
			// The argument must be an instance of SWT's id class or null; any other type ends in
			// SwtInitException.
			Class idType = OsXJava7ThreadingWorkaround.getLoader().loadClass( "org.eclipse.swt.internal.cocoa.id" );
			Method method = object.getClass().getMethod( "performSelectorOnMainThread", long.class, idType, boolean.class );
			method.invoke( object, selector, argument, waitUntilDone );
		} catch( Exception e ) {
			throw new SwtInitException( e );
		}
	}

	public void release() {
		OsXJava7ThreadingWorkaround.invokeNoArg( object, "release" );
	}
}
