package talvatra;

import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Routes Logger3 calls to an SVNKit debug log under one fixed log type. Every level reports as
 * enabled, so filtering is left to the debug log.
 */
public class LogAdapter implements Logger3 {
    private final ISVNDebugLog logger;
    private final SVNLogType logType;

    public LogAdapter(ISVNDebugLog logger, SVNLogType logType) {
        this.logger = logger;
        this.logType = logType;
    }

    public boolean isFinestEnabled() {
        return true;
    }

    public boolean isFinerEnabled() {
        return true;
    }

    public boolean isFineEnabled() {
        return true;
    }

    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isSevereEnabled() {
        return true;
    }

    public void finest(Object message) {
        logger.logFinest(logType, String.valueOf(message));
    }

    public void finest(Object message, Throwable throwable) {
        // When a throwable is given, the message argument is dropped and only the throwable is
        // logged. The same holds for every level below.
        logger.logFinest(logType, throwable);
    }

    public void finer(Object message) {
        logger.logFiner(logType, String.valueOf(message));
    }

    public void finer(Object message, Throwable throwable) {
        logger.logFiner(logType, throwable);
    }

    public void fine(Object message) {
        logger.logFine(logType, String.valueOf(message));
    }

    public void fine(Object message, Throwable throwable) {
        logger.logFine(logType, throwable);
    }

    /**
     * Debug has no level of its own in the debug log, so it is logged as fine.
     */
    public void debug(Object message) {
        logger.logFine(logType, String.valueOf(message));
    }

    public void debug(Object message, Throwable throwable) {
        logger.logFine(logType, throwable);
    }

    public void error(Object message) {
        logger.logError(logType, String.valueOf(message));
    }

    public void error(Object message, Throwable throwable) {
        logger.logError(logType, throwable);
    }

    public void severe(Object message) {
        logger.logSevere(logType, String.valueOf(message));
    }

    public void severe(Object message, Throwable throwable) {
        logger.logSevere(logType, throwable);
    }
}
