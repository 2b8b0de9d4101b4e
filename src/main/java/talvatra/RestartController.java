/*
 * Schedules and performs an application restart through a launcher that depends on the platform.
 * The constructor works out the launch command once: the exe4j launch file on Windows, "open -n"
 * on the .app bundle on macOS, or the subclass's findLauncher elsewhere. It also records the local
 * port of the given server socket. requestRestart starts two timers. The periodic timer calls
 * restartNow after the initial delay. The sleep-detection timer pulls that restart forward after a
 * long pause such as system sleep. The exit task starts the launcher and then ends the JVM.
 */
package talvatra;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;

public abstract class RestartController {
    static final Logger3 LOG = LoggerFactory3.getLogger("sc.restarter");

    /**
     * Delays are configured in seconds and held in milliseconds; the defaults are 24 hours, 1 hour
     * and 2 minutes.
     */
    private static final long initialDelay = 1000 * SystemProperties.getPrefixedInt("restart.initialDelay", 1, Integer.MAX_VALUE, 60 * 60 * 24);
    static final long periodicalDelay = 1000 * SystemProperties.getPrefixedInt("restart.periodicalDelay", 1, Integer.MAX_VALUE, 60 * 60);
    static final long sleepDetectionDelay = 1000 * SystemProperties.getPrefixedInt("restart.sleepDetectionDelay", 1, Integer.MAX_VALUE, 60 * 2);

    private final TaskExecutor taskExecutor;

    final List launchCommand;
    /**
     * Local port of the server socket, or 0 when none was given; it is passed to the launched
     * process.
     */
    final int checkPort;

    DelayedAction periodicalTimer;
    private DelayedAction sleepTimer;

    protected abstract File findLauncher(File appRoot);

    protected RestartController(@NotNull final TaskExecutor taskExecutor, @NotNull ProjectDirs projectDirs, ServerSocket qbootloaderServerSocket) {
        this.taskExecutor = taskExecutor;

        File appRoot = projectDirs.getAppRoot();
        LOG.info("application root: " + appRoot.getAbsolutePath());

        int checkPort = 0;
        if (qbootloaderServerSocket != null) {
            checkPort = qbootloaderServerSocket.getLocalPort();
        }

        List launcher = Collections.emptyList();
        if (Platform2.isWindows()) {
            String launchName = System.getProperty("exe4j.launchName");
            if (launchName != null && new File(launchName).isFile()) {
                launcher = Collections.singletonList(launchName);
            }
        } else if (Platform2.isMacOS()) {
            File appBundleRoot = projectDirs.getAppBundleRoot();
            LOG.info(".app dir: " + appRoot.getAbsolutePath());
            if (appBundleRoot != null) {
                launcher = Arrays.asList("/usr/bin/open", "-n", appBundleRoot.getAbsolutePath());  // "-n": always start a new instance
            }
        } else {
            File launcherFile = findLauncher(appRoot);
            if (launcherFile != null) {
                launcher = Collections.singletonList(launcherFile.getAbsolutePath());
            }
        }

        if (launcher.size() > 0) {
            StringBuilder launcherStringBuilder = new StringBuilder();
            launcherStringBuilder.append("launcher: ");
            // The "launcher: " prefix makes the builder non-empty, so each command lands on its
            // own line after it.
            for (Object aLauncher : launcher) {
                String command = (String) aLauncher;
                if (launcherStringBuilder.length() > 0) {
                    launcherStringBuilder.append('\n');
                }
                launcherStringBuilder.append(command);
            }
            LOG.info(launcherStringBuilder.toString());
        } else {
            LOG.warn("no launcher found");
        }

        this.launchCommand = launcher;
        this.checkPort = checkPort;
    }

    public boolean canRestart() {
        return this.launchCommand.size() > 0;
    }

    public void exitWithLauncher() {
        // Runs the exit task on the executor; the task ends the process whether or not a launcher
        // was found.
        taskExecutor.execute(createExitTask());
    }

    public Runnable createExitTask() {
        return new RestartTask(this);
    }

    public void requestRestart(@NotNull String reason) {
        // Only the first request counts: once the periodic timer exists, later calls return
        // without changing the reason.
        synchronized (this) {
            if (periodicalTimer != null) {
                return;
            }

            Diagnostics.check(sleepTimer == null);
            Diagnostics.check(this.reason == null);

            this.reason = reason;

            periodicalTimer = new PeriodicTimer(this, false);
            periodicalTimer.setDelay(initialDelay);
            periodicalTimer.start();

            sleepTimer = new SleepDetectionTimer(this, true);
            // Ticks at half the detection delay, capped at 60 s. With the 120 s default it ticks
            // every 60 s, so a gap longer than 120 s between ticks means time jumped.
            sleepTimer.setDelay(Math.min(60_000, sleepDetectionDelay / 2));
            sleepTimer.start();
        }
    }

    String reason;
    boolean restartRequested;

    final void restartNow() {
        SwtThreads.runNowOrAsync(new RestartAction(this));
    }
}
