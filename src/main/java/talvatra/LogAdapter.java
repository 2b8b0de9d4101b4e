/*
 * Adapts the program's Logger3 interface to an SVNKit debug log under one fixed log type. Every
 * level reports itself as enabled, so any filtering is left to the debug log. Levels map as
 * follows: trace to finest, info to finer, warn and debug both to fine, error to error, and fatal
 * to severe.
 */
package talvatra;

import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

public class LogAdapter implements Logger3 {
    private final ISVNDebugLog logger;
    private final SVNLogType logType;

    public LogAdapter(ISVNDebugLog logger, SVNLogType logType) {
        this.logger = logger;
        this.logType = logType;
    }

    public boolean isTraceEnabled() {
        return true;
    }

    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isFatalEnabled() {
        return true;
    }

    public void trace(Object message) {
        logger.logFinest(logType, String.valueOf(message));
    }

    /**
     * Like every two-argument method here, this passes on only the throwable, not the message
     * text.
     */
    public void trace(Object message, Throwable throwable) {
        logger.logFinest(logType, throwable);
    }

    public void info(Object message) {
        logger.logFiner(logType, String.valueOf(message));
    }

    public void info(Object message, Throwable throwable) {
        logger.logFiner(logType, throwable);
    }

    public void warn(Object message) {
        logger.logFine(logType, String.valueOf(message));
    }

    public void warn(Object message, Throwable throwable) {
        logger.logFine(logType, throwable);
    }

    public void debug(Object message) {
        // Debug shares the fine level with warn, so the debug log cannot tell the two apart.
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

    public void fatal(Object message) {
        logger.logSevere(logType, String.valueOf(message));
    }

    public void fatal(Object message, Throwable throwable) {
        logger.logSevere(logType, throwable);
    }
}
