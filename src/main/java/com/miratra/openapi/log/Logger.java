package com.miratra.openapi.log;

/**
 * Logger handed to plug-ins, with one pair of log methods and one query per level.
 */
public interface Logger {
    /**
     * Lets a caller skip building a message the level would drop.
     */
    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    void trace(String message);

    /**
     * Each level's second form also logs the throwable.
     */
    void trace(String message, Throwable t);

    void debug(String message);

    void debug(String message, Throwable t);

    void info(String message);

    void info(String message, Throwable t);

    void warn(String message);

    void warn(String message, Throwable t);

    void error(String message);

    void error(String message, Throwable t);

    void fatal(String message);

    void fatal(String message, Throwable t);
}
