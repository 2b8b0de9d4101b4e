package talvatra;

import java.io.IOException;

/**
 * A thread that runs one piece of work and reports how it ended.
 * <p>
 * The work is known under several names: each name calls the next, so a subclass overrides one
 * of them.
 */
public abstract class BackgroundTask extends Thread {
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.runnable");

	protected BackgroundTask() {
	}

	protected BackgroundTask(String name) {
		super(name);
	}

	/**
	 * Runs the work; an error ends it and is logged, and onFinished follows in every case.
	 */
	public void run() {
		// Only IOException and RuntimeException are logged here; an Error still reaches
		// onFinished, then propagates.
		try {
			runTask();
		} catch (IOException e) {
			LOG.error(getName() + ": " + e.getMessage(), e);
		} catch (RuntimeException e) {
			LOG.error(getName() + " failed", e);
		} finally {
			onFinished();
		}
	}

	protected void runTask() throws IOException {
		work();
	}

	protected void work() {
		loadDictionary();
	}

	protected void loadDictionary() {
		onShutdown();
	}

	/**
	 * End of the chain, reached only when no subclass overrode an earlier link.
	 */
	protected void onShutdown() {
		LOG.warn(getName() + " has no work to run");
	}

	public void onFinished() {
		LOG.debug(getName() + " finished");
	}
}
