/*
 * Opens a progress batch on the SWT thread: it raises the group's batch depth and, on the
 * outermost call only, copies the group's children and starts progress on each.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class BeginBatchAction implements Runnable {
	final ChildProgressGroup progressGroup;

	BeginBatchAction(ChildProgressGroup group) {
		progressGroup = group;
	}

	public void run() {
		ChildProgressGroup group = progressGroup;
		group.batchDepth++;
		if (progressGroup.batchDepth != 1) {
			return;
		}
		Diagnostics.check(progressGroup.pendingChildren == null);
		// EndBatchAction stops exactly this copy, so hosts added while the batch is open are never
		// stopped by the matching end.
		progressGroup.pendingChildren = new ArrayList(progressGroup.children);
		for (ProgressHost host : (List<ProgressHost>) progressGroup.pendingChildren) {
			host.startProgress();
		}
	}
}
