package com.miratra.q.core.log.util;

import talvatra.Logger2;

/**
 * Hands each report to both loggers, the first one first.
 */
public final class TeeLogger implements Logger2 {
  private final Logger2 first;
  private final Logger2 second;

  public TeeLogger(Logger2 first, Logger2 second) {
    this.first = first;
    this.second = second;
  }

  public void logError(String message, Throwable e) {
    first.logError(message, e);
    second.logError(message, e);
  }

  public void logFatal(String message, Throwable e) {
    first.logFatal(message, e);
    second.logFatal(message, e);
  }
}
