/*
 * Owns the application's single SWT Display and shared ResourceCache, and moves work onto the
 * display thread. createDisplay must run first: it builds the display, the cache with its disposal
 * hook, and the ShellTracker. The run and call methods execute work inline when already on the SWT
 * thread, and otherwise hand it to syncExec, asyncExec or timerExec. Once the display is gone they
 * drop the work with a warning. runEventLoop dispatches events until the display is disposed.
 */
package com.miratra.app.gui;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

import talvatra.AssertionFailure;
import talvatra.ShellTracker;
import talvatra.TableController;

public final class SwtThreads {

	/**
	 * Set by createDisplay and set to null by ResourceDisposer on disposal.
	 */
	static ResourceCache resources;
	static Display display;
	private static EventDispatcher jobQueue;
	private static ShellTracker sharedContext;
	/**
	 * Debug-only rate counters for warnIfTooManyRunnables, guarded by the class lock.
	 */
	private static long lastBurstTime;
	private static int runnableBurstCount;

	public static Display createDisplay(final String appName) {
		if (appName == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Display display;
		// Only one display may exist; a second call fails this check.
		talvatra.Diagnostics.check(SwtThreads.display == null);
		// Turns IA2 accessibility off unless the property was set explicitly.
		if (talvatra.SystemProperties.getProperty("org.eclipse.swt.accessibility.UseIA2") == null) {
			System.getProperties().put("org.eclipse.swt.accessibility.UseIA2", "false");
		}
		Display.setAppName(appName);
		// With the prefixed ui.detectLeaks flag set, the display tracks allocated resources and a
		// LeakDetector is started.
		if (talvatra.SystemProperties.getPrefixedBoolean("ui.detectLeaks", false)) {
			final DeviceData data = new DeviceData();
			data.tracking = true;
			display = new Display(data);
			final LeakDetector leakDetector = new LeakDetector();
			leakDetector.start();
		} else {
			display = new Display();
		}
		synchronized (SwtThreads.class) {
			SwtThreads.display = display;
		}
		SwtThreads.resources = new ResourceCache(display);
		display.disposeExec(new ResourceDisposer());
		if (SWT.getPlatform().equals("win32")) {
			MouseWheelRedirector.install(display);
		}
		SwtThreads.sharedContext = new ShellTracker();
		return display;
	}

	/**
	 * On macOS the callable goes to OsXJava7ThreadingWorkaround.runOnMainThread; elsewhere it runs
	 * on the calling thread. Any Throwable is rethrown unwrapped through sneakyThrow.
	 */
	public static void callInMainThread(Callable callable) {
		try {
			boolean useWorkaround = talvatra.Platform2.isMacOs();
			if (useWorkaround) {
				OsXJava7ThreadingWorkaround.runOnMainThread(callable);
			} else {
				callable.call();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static void disposeDisplay() {
		runInSwtThread(new DisposeDisplayTask());
	}

	public static ResourceCache getResources() {
		return SwtThreads.resources;
	}

	public static ShellTracker getSharedContext() {
		return SwtThreads.sharedContext;
	}

	/**
	 * The stack trace is printed before the throw, so it appears even where the failure is caught.
	 */
	public static void assertSwtThread() {
		if (!isSwtThread()) {
			final AssertionFailure failure = new AssertionFailure("SWT thread expected, current thread: " + Thread.currentThread());
			failure.printStackTrace();
			throw failure;
		}
	}

	public static void assertNotSwtThread() {
		if (isSwtThread()) {
			final AssertionFailure failure = new AssertionFailure("No SWT thread expected");
			failure.printStackTrace();
			throw failure;
		}
	}

	/**
	 * Blocks the caller until the task has run on the SWT thread, or runs it inline when already
	 * there. The wrapper is created here so that its stack records the calling thread.
	 */
	public static void runInSwtThread(final Runnable runnable) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (isSwtThread()) {
			runnable.run();
			return;
		}
		Display display;
		synchronized (SwtThreads.class) {
			display = SwtThreads.display;
		}
		if (display == null) {
			getLogger().warn("runnable ignored", new Throwable());
			return;
		}
		warnIfTooManyRunnables();
		final long timestamp = System.currentTimeMillis();
		final AssertionFailure wrapper = new AssertionFailure();
		display.syncExec(new SyncRunnable(timestamp, runnable, wrapper));
	}

	public static void runNowOrAsync(final Runnable runnable) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		runAsync(runnable, true);
	}

	/**
	 * With runIfSwtThread false the task is always queued, even from the SWT thread, and runs
	 * later from the event loop.
	 */
	public static void runAsync(final Runnable runnable, final boolean runIfSwtThread) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (runIfSwtThread && isSwtThread()) {
			runnable.run();
			return;
		}
		Display display;
		synchronized (SwtThreads.class) {
			display = SwtThreads.display;
		}
		if (display == null) {
			getLogger().warn("runnable ignored", new Throwable());
			return;
		}
		warnIfTooManyRunnables();
		final AssertionFailure wrapper = new AssertionFailure();
		display.asyncExec(new AsyncRunnable(runnable, wrapper));
	}

	public static Object callInSwtThread(final talvatra.Computation callable) {
		if (callable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (isSwtThread()) {
			return callable.compute();
		}
		// If the display is gone, runInSwtThread skips the task, so the result is read from an
		// unrun ComputationRunnable.
		final talvatra.ComputationRunnable runnable = new talvatra.ComputationRunnable(callable);
		runInSwtThread(runnable);
		return runnable.getResult();
	}

	public static Object callInSwtThreadNotNull(final talvatra.Computation callable) {
		if (callable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Object result = talvatra.Diagnostics.checkNotNull(callInSwtThread(callable));
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * The delay is in milliseconds. SwtTimer passes -1 here to cancel a pending runnable, which
	 * timerExec treats as a removal.
	 */
	public static void runAfterDelay(final int delay, final Runnable runnable) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		assertSwtThread();
		if (SwtThreads.display == null) {
			getLogger().warn("runnable ignored", new Throwable());
			return;
		}
		SwtThreads.display.timerExec(delay, runnable);
	}

	/**
	 * Display.getCurrent is non-null only on a thread that owns a display.
	 */
	public static boolean isSwtThread() {
		return Display.getCurrent() != null;
	}

	/**
	 * Paints what is pending on this thread's display before returning.
	 */
	public static void flush() {
		assertSwtThread();
		Display.getCurrent().update();
	}

	// No-op hook.
	public static void beforeEventLoop() {
	}

	// No-op hook.
	public static void afterEventLoop() {
	}

	/**
	 * Each Throwable from dispatching is reported and the loop carries on, so only disposal ends
	 * it. When no event is pending, sleep waits.
	 */
	public static void runEventLoop() {
		final Display display = SwtThreads.display;
		while (!display.isDisposed()) {
			try {
				TableController.recordTime();
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (Throwable e) {
				QGlobalExceptionHandler.reportException(e);
			}
		}
	}

	public static void beep() {
		assertSwtThread();
		if (display == null) {
			return;
		}
		display.beep();
	}

	/**
	 * The EventDispatcher is created on first use, bound to the current display.
	 */
	public static void postTask(final talvatra.ShellChangeCallback runnable) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		assertSwtThread();
		if (SwtThreads.jobQueue == null) {
			SwtThreads.jobQueue = new EventDispatcher(SwtThreads.display);
		}
		SwtThreads.jobQueue.enqueue(runnable);
	}

	/**
	 * Linear blend with p clamped to 0..1: 0 gives start and 1 gives end. For example, red
	 * channels 0 and 200 at p = 0.25 give 50.
	 */
	public static RGB blendColors(final Color start, final Color end, double p) {
		p = talvatra.MathUtil.clampDouble(0.0, p, 1.0);
		final double invP = 1.0 - p;
		final int red = talvatra.MathUtil.clamp(0, talvatra.MathUtil.round(start.getRed() * invP + end.getRed() * p), 255);
		final int green = talvatra.MathUtil.clamp(0, talvatra.MathUtil.round(start.getGreen() * invP + end.getGreen() * p), 255);
		final int blue = talvatra.MathUtil.clamp(0, talvatra.MathUtil.round(start.getBlue() * invP + end.getBlue() * p), 255);
		return new RGB(red, green, blue);
	}

	static talvatra.Logger3 getLogger() {
		return talvatra.LoggerFactory3.getLogger("q.swt");
	}

	/**
	 * Acts only when debug logging is on. It counts scheduled runnables in windows of at least one
	 * second. When a window closes at 100 or more per second, it logs the count with a stack
	 * trace; for example, 250 in 1200 ms is about 208 per second.
	 */
	private static void warnIfTooManyRunnables() {
		final talvatra.Logger3 log = getLogger();
		if (!log.isDebugEnabled()) {
			return;
		}
		long deltaT;
		int burstCount;
		synchronized (SwtThreads.class) {
			final long timestamp = System.currentTimeMillis();
			deltaT = timestamp - SwtThreads.lastBurstTime;
			if (deltaT < 1000L) {
				SwtThreads.runnableBurstCount++;
				return;
			}
			SwtThreads.lastBurstTime = timestamp;
			burstCount = SwtThreads.runnableBurstCount;
			SwtThreads.runnableBurstCount = 0;
			if (burstCount * 1000.0 / deltaT < 100.0) {
				return;
			}
		}
		log.debug("a lot of SWT runnables scheduled: " + burstCount + " within " + deltaT + "ms", new Throwable());
	}

	  /**
	   * T is inferred as RuntimeException at the call site, so checked exceptions escape
	   * undeclared. The return type lets callers write throw.
	   */
	  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		    throw (T) e;
		  }

}
