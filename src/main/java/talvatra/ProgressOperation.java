package talvatra;

/**
 * A titled operation shown by the progress hosts of a frame, from its start until finish.
 */
public final class ProgressOperation {
	static final Logger3 LOG = LoggerFactory3.getLogger("su.runnableManager");
	private final String title;
	private final ChildProgressGroup group;
	private boolean finished;

	/**
	 * Starts progress on the group's hosts and shows the title as the first message.
	 */
	ProgressOperation(String title, ChildProgressGroup group) {
		this.title = title;
		this.group = group;
		// Each operation opens one batch here, and only finish closes it in this class, so every
		// operation should reach finish.
		group.beginBatch();
		group.reportMessage(title);
	}

	public void reportMessage(String message) {
		this.group.reportMessage(message);
	}

	public void reportProgress(long current, long total) {
		this.group.reportProgress(current, total);
	}

	public boolean isCancelled() {
		return this.group.isCancelled();
	}

	/**
	 * Shows the closing message and stops the progress; only the first call counts.
	 */
	public synchronized void finish(String message, boolean success) {
		// Later calls return early, so endBatch runs at most once and only the first closing
		// message is shown.
		if (this.finished) {
			return;
		}
		this.finished = true;
		// Failures are logged at warn, successes at debug.
		if (success) {
			LOG.debug(this.title + ": " + message);
		} else {
			LOG.warn(this.title + ": " + message);
		}
		this.group.reportMessage(message);
		this.group.endBatch();
	}
}
