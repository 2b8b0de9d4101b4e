package com.miratra.openapi.log;

/**
 * Creates the loggers of plug-ins; the application installs its implementation at start.
 */
public abstract class LoggerFactory {
    /**
     * Volatile, so a factory set on one thread is seen by getLogger on others.
     */
    private static volatile LoggerFactory instance;

    public static void setLoggerFactory(LoggerFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        instance = factory;
    }

    public static Logger getLogger(String name) {
        // Read once, so the null check and the call use the same instance.
        LoggerFactory factory = instance;
        // Asking for a logger before setLoggerFactory is an error.
        if (factory == null) {
            throw new IllegalStateException("No LoggerFactory has been set");
        }
        return factory.doCreateLogger(name);
    }

    protected abstract Logger doCreateLogger(String name);
}
