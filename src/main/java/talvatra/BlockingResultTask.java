/*
 * Makes an asynchronous dialog behave like a blocking call. A thread other than the UI thread asks
 * for a result. createHandle is then run through SwtThreads.runInSwtThread, and the caller waits
 * on a semaphore until onResult stores the code and releases it. Each call opens a fresh dialog.
 */
package talvatra;

import java.util.concurrent.Semaphore;

import com.miratra.app.gui.SwtThreads;

/**
 * Base task that emulates blocking dialog open. H is the dialog it opens; T names the host it
 * runs for.
 */
public abstract class BlockingResultTask<H extends ShellDialog, T> implements DialogResultHandler {
	/**
	 * Starts with zero permits, so dispatchAndWait blocks until onResult releases one.
	 */
	private final Semaphore done = new Semaphore(0);
	private volatile int resultCode;
	/**
	 * Set by CreateHandleTask. getHandle returns it only when the result code is 2.
	 */
	volatile H resultHandle;

	protected abstract H createHandle();

	public void onResult(int result) {
		resultCode = result;
		done.release();
	}

	public boolean isYes() {
		SwtThreads.assertNotSwtThread();
		dispatchAndWait();
		return resultCode == 2;
	}

	public int getResultCode() {
		SwtThreads.assertNotSwtThread();
		dispatchAndWait();
		return resultCode;
	}

	public int execute() {
		return getResultCode();
	}

	public int openDialog() {
		return getResultCode();
	}

	public int showAndWait() {
		return getResultCode();
	}

	public H getHandle() {
		SwtThreads.assertNotSwtThread();
		dispatchAndWait();
		return (resultCode == 2) ? resultHandle : null;
	}

	private void dispatchAndWait() {
		SwtThreads.runInSwtThread(new CreateHandleTask(this));
		done.acquireUninterruptibly();
	}
}
