/*
 * Starts the launcher command as a new process, passing the check port in QBOOTLOADER_CHECK_PORT,
 * then exits the JVM with status 0. The exit happens even when no launcher exists or when starting
 * it fails; a failure is only logged.
 */
package talvatra;

import java.io.IOException;

class RestartTask implements Runnable {

	final RestartController restarter;

	RestartTask(RestartController restarter) {
		this.restarter = restarter;
	}

    @Override
    public void run() {
        if (restarter.canRestart()) {
            ProcessBuilder builder = new ProcessBuilder(restarter.launchCommand);
            builder.environment().put("QBOOTLOADER_CHECK_PORT", String.valueOf(restarter.checkPort));
            try {
                builder.start();
            } catch (IOException e) {
                RestartController.LOG.error("starting the launcher failed", e);
            }
        }
        System.exit(0);
    }
}
