/*
 * Implements the open API logger by forwarding every level check and every log call, unchanged, to
 * a wrapped Logger3. Each of the six levels, from trace to fatal, has a check and two log forms:
 * message only, and message with a throwable. No filtering, formatting or buffering happens here.
 */
package talvatra;

import com.miratra.openapi.log.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a {@link Logger3} as a {@link Logger}.
 */
final class LoggerAdapter implements Logger {
    /**
     * Must be non-null, since every method dereferences it without a check.
     */
    private final Logger3 delegate;

    public LoggerAdapter(@NotNull Logger3 delegate) {
        this.delegate = delegate;
    }

    // From interface Logger

    @Override
    public boolean isTraceEnabled() {
        // Level checks are answered by the delegate, so callers see exactly its configuration.
        return this.delegate.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return this.delegate.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return this.delegate.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return this.delegate.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return this.delegate.isErrorEnabled();
    }

    @Override
    public boolean isFatalEnabled() {
        return this.delegate.isFatalEnabled();
    }

    @Override
    public void trace(String message) {
        // The message goes through as given, including null.
        this.delegate.trace(message);
    }

    @Override
    public void trace(String message, Throwable t) {
        // The throwable is passed through as-is; the delegate decides how to render it.
        this.delegate.trace(message, t);
    }

    @Override
    public void debug(String message) {
        this.delegate.debug(message);
    }

    @Override
    public void debug(String message, Throwable t) {
        this.delegate.debug(message, t);
    }

    @Override
    public void info(String message) {
        // Info, warn, error and fatal follow the same one-to-one forwarding as trace and debug.
        this.delegate.info(message);
    }

    @Override
    public void info(String message, Throwable t) {
        this.delegate.info(message, t);
    }

    @Override
    public void warn(String message) {
        this.delegate.warn(message);
    }

    @Override
    public void warn(String message, Throwable t) {
        this.delegate.warn(message, t);
    }

    @Override
    public void error(String message) {
        this.delegate.error(message);
    }

    @Override
    public void error(String message, Throwable t) {
        this.delegate.error(message, t);
    }

    @Override
    public void fatal(String message) {
        // Fatal maps to the delegate's own fatal, not to error.
        this.delegate.fatal(message);
    }

    @Override
    public void fatal(String message, Throwable t) {
        this.delegate.fatal(message, t);
    }
}
