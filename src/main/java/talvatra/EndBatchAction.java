/*
 * Closes a progress batch on the SWT thread: it lowers the group's batch depth and, when the
 * outermost batch closes, stops progress on the children captured at its start and clears that
 * capture.
 */
package talvatra;

import java.util.List;

class EndBatchAction implements Runnable {
	final ChildProgressGroup progressGroup;

	EndBatchAction(ChildProgressGroup group) {
		progressGroup = group;
	}

	public void run() {
		// An end without an open batch fails this check.
		Diagnostics.check(progressGroup.batchDepth > 0);
		ChildProgressGroup group = progressGroup;
		group.batchDepth--;
		if (progressGroup.batchDepth > 0) {
			return;
		}
		List children = progressGroup.pendingChildren;
		Diagnostics.checkNotNull(children);
		progressGroup.pendingChildren = null;
		for (ProgressHost host : (List<ProgressHost>) children) {
			host.stopProgress();
		}
	}
}
