package talvatra;

/**
 * Runs the notification of a change. Changes fired inside a batch are collected and notified once
 * when the outermost batch ends.
 */
public abstract class BatchNotifier {
	private int batchDepth;
	private boolean changed;

	protected abstract void run();

	public final void fire() {
		// Inside a batch only the flag is set; many fires give one run.
		if (batchDepth > 0) {
			changed = true;
			return;
		}
		run();
	}

	public final void notifyChanged() {
		fire();
	}

	public final void beginBatch() {
		batchDepth++;
	}

	public final void endBatch() {
		// endBatch without a matching beginBatch fails this check.
		Diagnostics.check(batchDepth > 0);
		batchDepth--;
		// Only the outermost end runs the notification, and only if something fired.
		if (batchDepth == 0 && changed) {
			changed = false;
			run();
		}
	}

	public final void begin() {
		beginBatch();
	}

	public final void end() {
		endBatch();
	}

	public final void beginUpdate() {
		beginBatch();
	}

	public final void endUpdate() {
		endBatch();
	}
}
