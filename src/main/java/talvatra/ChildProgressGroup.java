/*
 * Fans progress calls out to a list of child hosts: messages, progress figures, cancel state and
 * checks are forwarded to each child, and batch start and end, run on the SWT thread through
 * BeginBatchAction and EndBatchAction, start and stop progress on the children. The child list is
 * changed only on the SWT thread under this object's lock. Each forward copies the list under that
 * lock and then calls the children without holding it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.SwtThreads;

final class ChildProgressGroup implements DialogCallback, ProgressLog {
	/**
	 * Guarded by this object's lock; copied under it before each forward.
	 */
	final List children = new ArrayList();
	/**
	 * Nesting depth of open batches, changed by the batch actions on the SWT thread; 0 means no
	 * batch is open.
	 */
	int batchDepth;
	/**
	 * Children captured when the outermost batch opened; null outside a batch.
	 */
	List pendingChildren;
	private boolean disposed;

	public ChildProgressGroup() {
	}

	public void reportMessage(String message) {
		List snapshot;
		synchronized (this) {
			snapshot = new ArrayList(children);
		}
		for (ProgressHost host : (List<ProgressHost>) snapshot) {
			host.getProgress().reportMessage(message);
		}
	}

	public void reportProgress(long current, long total) {
		List snapshot;
		synchronized (this) {
			snapshot = new ArrayList(children);
		}
		for (ProgressHost host : (List<ProgressHost>) snapshot) {
			host.getProgress().reportProgress(current, total);
		}
	}

	/**
	 * True once disposed, or as soon as any child's handle reports cancellation; with no children
	 * and not disposed the result is false.
	 */
	public boolean isCancelled() {
		List snapshot;
		synchronized (this) {
			if (disposed) {
				return true;
			}
			snapshot = new ArrayList(children);
		}
		for (ProgressHost host : (List<ProgressHost>) snapshot) {
			if (host.getProgressHandle().isCancelled()) {
				return true;
			}
		}
		return false;
	}

	public void setCancelled(boolean cancelled) {
		List snapshot;
		synchronized (this) {
			snapshot = new ArrayList(children);
		}
		for (ProgressHost host : (List<ProgressHost>) snapshot) {
			host.getProgressHandle().setCancelled(cancelled);
		}
	}

	public void onCheck() {
		List snapshot;
		synchronized (this) {
			snapshot = new ArrayList(children);
		}
		for (ProgressHost host : (List<ProgressHost>) snapshot) {
			host.getProgressHandle().onCheck();
		}
	}

	public void addChild(ProgressHost host) {
		SwtThreads.assertSwtThread();
		synchronized (this) {
			Diagnostics.check(children.add(host));
		}
	}

	public void removeChild(ProgressHost host) {
		SwtThreads.assertSwtThread();
		synchronized (this) {
			// The host must already be in the list; removing an unknown host fails the check.
			Diagnostics.check(children.remove(host));
		}
	}

	/**
	 * Each beginBatch needs a matching endBatch, and only the outermost pair starts and stops the
	 * children.
	 */
	public void beginBatch() {
		SwtThreads.runInSwtThread(new BeginBatchAction(this));
	}

	public void endBatch() {
		SwtThreads.runInSwtThread(new EndBatchAction(this));
	}

	public synchronized void dispose() {
		disposed = true;
	}
}
