package com.miratra.q.core.log.util;

import talvatra.DiagnosticsLogger;

/**
 * Hands each report to both loggers, the first one first.
 */
public final class TeeLogger implements DiagnosticsLogger {
  private final DiagnosticsLogger first;
  private final DiagnosticsLogger second;

  /**
   * Order matters: the first logger gets each report before the second.
   */
  public TeeLogger(DiagnosticsLogger first, DiagnosticsLogger second) {
    this.first = first;
    this.second = second;
  }

  /**
   * If the first logger throws, the second never sees the report.
   */
  public void logError(String message, Throwable e) {
    first.logError(message, e);
    second.logError(message, e);
  }

  public void logFatal(String message, Throwable e) {
    first.logFatal(message, e);
    second.logFatal(message, e);
  }
}
