package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Checks that the workspace root is unchanged since construction, counts files and directories,
 * logs the scan rate, then finishes on the SWT thread.
 */
final class ScanSummaryTask implements Runnable {
	private final ProjectWorkingCopies workspaceRoot;
	private final ViewContext rootSource;
	final ProjectRef projectRef;
	final LocationRevealListener completionListener;
	private final long startMillis;

	ScanSummaryTask(ProjectWorkingCopies root, ViewContext rootSource, ProjectRef projectRef, LocationRevealListener completionListener) {
		this.workspaceRoot = root;
		this.rootSource = rootSource;
		this.projectRef = projectRef;
		this.completionListener = completionListener;
		// The start time is taken at construction, so the logged duration includes any wait before
		// run() is called.
		this.startMillis = System.currentTimeMillis();
	}

	public void run() {
		// Elapsed time in seconds with fractions, e.g. 2500 ms gives 2.5.
		double durationSeconds = (System.currentTimeMillis() - this.startMillis) / 1000.0D;

		final ProjectWorkingCopies currentRoot = this.rootSource.getRoot();
		// The root was replaced while this task waited; counting or finishing for a stale root is
		// skipped.
		if (currentRoot != this.workspaceRoot) {
			ProjectOpener.SCAN_LOG.warn("Unexpected workspace root " + currentRoot + " instead of " + this.workspaceRoot);
			return;
		}
		if (!this.workspaceRoot.isValid()) {
			// The same root but invalid is an error, not a skipped run.
			throw new AssertionFailure(this.workspaceRoot.toString());
		}

		// One-element arrays let the visitor add to counts that this method reads afterwards.
		final int[] fileCount = {0};
		final int[] entryCount = {0};
		// checkNotNull fails on missing entries instead of counting nothing.
		EntryList entries = Diagnostics.checkNotNull(this.workspaceRoot.getEntries());
		for (WorkingCopyModel entry: (Iterable<WorkingCopyModel>) entries) {
			// Each model is scanned from the default path; the visitor adds to both counts.
			entry.scan(RepoPath.DEFAULT, new CountingVisitor(this, entryCount, fileCount));
		}

		// Keeps three decimals of entries per second, e.g. 2500 entries in 2.0 s gives 1250000,
		// then 1250.0 below. A zero duration gives a division by zero in double, which the int
		// cast turns into the int maximum.
		int entriesPerSecond = (int) ((fileCount[0] + entryCount[0]) / durationSeconds * 1000.0D);
		double entriesPerSecondRounded = entriesPerSecond / 1000.0D;
		ProjectOpener.SCAN_LOG.debug("Scanning of " + this.workspaceRoot.getDisplayName() + " took " + durationSeconds + " seconds. " + "Project has " + fileCount[0] + " files in " + entryCount[0] + " directories (" + entriesPerSecondRounded + " entries per second).");

		// Listener detach and project notification run on the SWT thread, not on this worker.
		SwtThreads.runInSwtThread(new ScanFinishTask(this));
	}
}
