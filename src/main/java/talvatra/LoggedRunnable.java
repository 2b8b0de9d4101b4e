/*
 * Runs a wrapped runnable between two debug log lines that carry its description; if the runnable
 * throws, the finishing line is not logged.
 */
package talvatra;

class LoggedRunnable implements Runnable {
	final String description;
	final Runnable runnable;
	final RunnableManager manager;

	LoggedRunnable(RunnableManager manager, String description, Runnable runnable) {
		this.manager = manager;
		this.description = description;
		this.runnable = runnable;
	}

	public void run() {
		RunnableManager.LOG.debug("starting runnable " + description);
		runnable.run();
		RunnableManager.LOG.debug("finished runnable " + description);
	}
}
