/*
 * Wraps a Logger3 and sends every message through the owning CacheLogger's prefixMessage before
 * passing it to the delegate. Level checks and throwables pass through unchanged. Because
 * prefixMessage uses String.valueOf, the delegate always receives a String, and a null message
 * logs as the prefix followed by "null". CacheLogger.getLogger creates a new instance on each
 * call.
 */
package talvatra;

class PrefixedLogger implements Logger3 {
  final Logger3 delegate;
  final CacheLogger owner;

  PrefixedLogger(final CacheLogger owner, final Logger3 delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  public boolean isTraceEnabled() {
    return delegate.isTraceEnabled();
  }

  public boolean isDebugEnabled() {
    return delegate.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return delegate.isInfoEnabled();
  }

  public boolean isWarnEnabled() {
    return delegate.isWarnEnabled();
  }

  public boolean isErrorEnabled() {
    return delegate.isErrorEnabled();
  }

  public boolean isFatalEnabled() {
    return delegate.isFatalEnabled();
  }

  /**
   * The prefixed string is built even when this level is disabled, so callers with costly messages
   * should check the matching is...Enabled method first.
   */
  public void trace(Object o) {
    delegate.trace(owner.prefixMessage(o));
  }

  public void trace(Object o, Throwable throwable) {
    delegate.trace(owner.prefixMessage(o), throwable);
  }

  public void debug(Object o) {
    delegate.debug(owner.prefixMessage(o));
  }

  public void debug(Object o, Throwable throwable) {
    delegate.debug(owner.prefixMessage(o), throwable);
  }

  public void info(Object o) {
    delegate.info(owner.prefixMessage(o));
  }

  public void info(Object o, Throwable throwable) {
    delegate.info(owner.prefixMessage(o), throwable);
  }

  public void warn(Object o) {
    delegate.warn(owner.prefixMessage(o));
  }

  public void warn(Object o, Throwable throwable) {
    delegate.warn(owner.prefixMessage(o), throwable);
  }

  public void error(Object o) {
    delegate.error(owner.prefixMessage(o));
  }

  public void error(Object o, Throwable throwable) {
    delegate.error(owner.prefixMessage(o), throwable);
  }

  public void fatal(Object o) {
    delegate.fatal(owner.prefixMessage(o));
  }

  public void fatal(Object o, Throwable throwable) {
    delegate.fatal(owner.prefixMessage(o), throwable);
  }
}
