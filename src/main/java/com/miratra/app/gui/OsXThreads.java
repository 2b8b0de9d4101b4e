/*
 * Loads SWT's Cocoa NSThread class reflectively through OsXJava7ThreadingWorkaround's loader and
 * asks whether the caller is on the main thread; any failure becomes a SwtInitException.
 */
package com.miratra.app.gui;

import java.lang.reflect.Method;

class OsXThreads {
	public static boolean isMainThread() {
		try {
			ClassLoader cl = OsXJava7ThreadingWorkaround.getLoader();
			Class nsthread = cl.loadClass("org.eclipse.swt.internal.cocoa.NSThread");
			Method m = nsthread.getMethod("isMainThread");
			return ((Boolean) m.invoke((Object) null)).booleanValue();
		} catch (Exception e) {
			throw new SwtInitException(e);
		}
	}
}
