package talvatra;

/**
 * Writes a heading and the runtime's versions to a log.
 */
public final class LogHelper {
    public static void log(final String heading, final Logger3 logger, final LogLevel level) {
        // A null heading writes only the version lines.
        if (heading != null) {
            level.logTo(logger, heading);
        }

        level.logTo(logger, "Java " + SystemProperties.getProperty("java.version") + " (" + SystemProperties.getProperty("java.vendor") + ")");
        level.logTo(logger, "OS " + SystemProperties.osName + " " + SystemProperties.osVersion + " (" + SystemProperties.getProperty("os.arch") + ")");
        level.logTo(logger, "User home " + SystemProperties.userHome);
    }

    /**
     * Holds only static helpers and is never instantiated.
     */
    private LogHelper() {
    }
}
