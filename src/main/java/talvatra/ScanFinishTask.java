/*
 * Ends a scan. It detaches the owner's completion listener if one is set, then tells the project
 * reference that the scan has finished.
 */
package talvatra;

class ScanFinishTask implements Runnable {
	final ScanSummaryTask owner;

	ScanFinishTask(ScanSummaryTask owner) {
		this.owner = owner;
	}

	public void run() {
		if (this.owner.completionListener != null) {
			this.owner.completionListener.detach();
		}

		this.owner.projectRef.onScanFinished();
	}
}
