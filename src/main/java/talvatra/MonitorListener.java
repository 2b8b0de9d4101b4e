package talvatra;

/**
 * Runs the file monitor's work, each task on a background thread of its own.
 */
final class MonitorListener implements Logger4 {
    public void execute(final Runnable task) {
        final Thread thread = new Thread(task, "File monitor task");
        // Daemon threads do not keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();
    }
}
