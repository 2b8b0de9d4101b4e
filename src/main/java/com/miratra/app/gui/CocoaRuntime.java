/*
 * Gives typed static wrappers over Objective-C runtime calls, reached by reflection on SWT's
 * internal Cocoa OS class, which is loaded through OsXJava7ThreadingWorkaround's loader. The
 * static initializer loads that class and reads two selector handles and one class handle from its
 * static long fields before any wrapper can run. A failure there surfaces as SwtInitException.
 * Each wrapper boxes its arguments, calls the native method of the same name through invokeStatic,
 * and unboxes the result.
 */
package com.miratra.app.gui;

class CocoaRuntime {

	public static final long selRun;
	public static final long nsObjectClass;
	public static final long selAlloc;
	private static final Class osClass;

	/**
	 * getLong(null) reads the value of a static field. A missing or non-long field throws, and the
	 * static initializer turns that into SwtInitException.
	 */
	private static long getNativeConstant(final String fieldName) throws IllegalAccessException, NoSuchFieldException {
		return CocoaRuntime.osClass.getDeclaredField(fieldName).getLong(null);
	}

	private static Object callNative(final String method, final Class[] params, final Object[] values) {
		return OsXJava7ThreadingWorkaround.invokeStatic(CocoaRuntime.osClass, method, params, values);
	}

	public static long lookUpClass(final String name) {
		return (long) callNative("objc_lookUpClass", new Class[]{String.class}, new Object[]{name});
	}

	public static long allocateClassPair(final long superClass, final String name, final long extraBytes) {
		return (long) callNative("objc_allocateClassPair", new Class[]{Long.TYPE, String.class, Long.TYPE}, new Object[]{superClass, name, extraBytes});
	}

	public static boolean addMethod(final long cls, final long selector, final long implementation, final String types) {
		return (boolean) callNative("class_addMethod", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, new Object[]{cls, selector, implementation, types});
	}

	public static void registerClassPair(final long cls) {
		callNative("objc_registerClassPair", new Class[]{Long.TYPE}, new Object[]{cls});
	}

	public static long setImplementation(final long method, final long implementation) {
		return (long) callNative("method_setImplementation", new Class[]{Long.TYPE, Long.TYPE}, new Object[]{method, implementation});
	}

	public static long msgSend(final long obj, final long selector) {
		return (long) callNative("objc_msgSend", new Class[]{Long.TYPE, Long.TYPE}, new Object[]{obj, selector});
	}

	static {
		try {
			osClass = OsXJava7ThreadingWorkaround.getLoader().loadClass("org.eclipse.swt.internal.cocoa.OS");
			selRun = getNativeConstant("sel_run");
			nsObjectClass = getNativeConstant("class_NSObject");
			selAlloc = getNativeConstant("sel_alloc");
		} catch (Exception e) {
			throw new SwtInitException(e);
		}
	}

}
