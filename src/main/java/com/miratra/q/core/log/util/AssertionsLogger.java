package com.miratra.q.core.log.util;

import talvatra.DiagnosticsLogger;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

/**
 * Sends diagnostics reports to the "assertions" log category.
 */
public final class AssertionsLogger implements DiagnosticsLogger {
  private static final Logger3 LOG = LoggerFactory3.getLogger("assertions");

  public void logError(String message, Throwable e) {
    LOG.error(message, e);
  }

  public void logFatal(String message, Throwable e) {
    LOG.fatal(message, e);
  }
}
