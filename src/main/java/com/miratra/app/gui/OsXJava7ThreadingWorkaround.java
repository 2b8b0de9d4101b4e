/*
 * Runs a Callable on the macOS main thread by posting an Objective-C message there and blocking
 * until a native callback has run it. The request (Callable, one-shot NativeCallback, latch) sits
 * in static fields shared with proc, which runs on the main thread, records any failure and
 * releases the latch. Failures in the reflective SWT plumbing surface as SwtInitException, and
 * runOnMainThread then runs the Callable on the current thread.
 */
package com.miratra.app.gui;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import talvatra.Logger3;
import talvatra.LoggerFactory3;

public class OsXJava7ThreadingWorkaround {

	private static Throwable failure;
	private static Callable callable;
	private static NativeCallback nativeCallback;
	private static CountDownLatch latch;

	public static void runOnMainThread( Callable callable ) throws Exception {
		try {
			// On the main thread the Callable runs directly, because posting to the main loop and
			// then awaiting from that same thread would block proc forever.
			if( OsXThreads.isMainThread() )
				callable.call();
			else
				runViaNativeLoop( callable );
		} catch( SwtInitException f ) {
			getWorkaroundLogger().warn( "Exception in workaround reflection, falling back to normal.", f );
			callable.call();
		} catch( WrappedException f ) {
			// WrappedException carries an exception thrown by the Callable itself, so its cause is
			// rethrown as it was.
			throw (Exception)f.getCause();
		}
	}

	/**
	 * Synchronized because the static fields hold only one request at a time.
	 */
	private static synchronized void runViaNativeLoop( Callable callable ) throws Exception {
		failure = null;
		OsXJava7ThreadingWorkaround.callable = callable;
		nativeCallback = new NativeCallback( OsXJava7ThreadingWorkaround.class, "proc", 2 );
		String className = "RunOnMainLoop";
		long nsNotificationClass = CocoaRuntime.lookUpClass( className );
		if( nsNotificationClass == 0L ) {
			nsNotificationClass = CocoaRuntime.allocateClassPair( CocoaRuntime.nsObjectClass, className, 0L );
			CocoaRuntime.addMethod( nsNotificationClass, CocoaRuntime.selRun, nativeCallback.getAddress(), "@:" );
			CocoaRuntime.registerClassPair( nsNotificationClass );
		} else {
			// The class exists from an earlier call, so its run implementation is pointed at this
			// call's new callback address.
			CocoaRuntime.setImplementation( CocoaRuntime.selRun, nativeCallback.getAddress() );
		}

		long nsNotification = CocoaRuntime.msgSend( nsNotificationClass, CocoaRuntime.selAlloc );
		NativeObject nsNotificationHandle = new NativeObject( nsNotification );
		nsNotificationHandle.init();
		latch = new CountDownLatch( 1 );
		nsNotificationHandle.performSelectorOnMainThread( CocoaRuntime.selRun, null, false );
		nsNotificationHandle.release();

		latch.await();

		if( failure != null ) {
			if( failure instanceof WrappedException )
				throw (WrappedException)failure;

			if( failure instanceof SwtInitException )
				throw (SwtInitException)failure;

			throw new Exception( failure );
		}
	}

	/* Called via native interface */
	public static long proc( long id, long sel ) {
		try {
			// The callback is single-use and is disposed before the Callable runs; a failure there
			// skips the Callable and is stored as it is, so a SwtInitException makes the caller
			// run the Callable itself.
			nativeCallback.dispose();
			try {
				callable.call();
			} catch( Exception f ) {
				failure = new WrappedException( f );
			}
			return 0;
		} catch( Throwable f ) {
			failure = f;
			return 0;
		} finally {
			// Counting down in finally releases the waiting thread on every path through proc.
			latch.countDown();
		}
	}

	static ClassLoader getLoader() {
		ClassLoader loader = OsXJava7ThreadingWorkaround.class.getClassLoader();
		// A null loader means the bootstrap loader, so the system loader is used instead.
		if( loader == null )
			loader = ClassLoader.getSystemClassLoader();
		return loader;
	}

	static Object invokeStatic( Class type, String methodName, Class[] parameterTypes, Object[] args ) {
		try {
			Method method = type.getMethod( methodName, parameterTypes );
			return method.invoke( null, args );
		} catch( Exception e ) {
			throw new SwtInitException( e );
		}
	}

	static Object invokeNoArg( Object object, String methodName ) {
		try {
			Method method = object.getClass().getMethod( methodName );
			return method.invoke( object );
		} catch( Exception e ) {
			throw new SwtInitException( e );
		}
	}

	private static Logger3 getWorkaroundLogger() {
		return LoggerFactory3.getLogger("q.swt.fix");
	}
}
