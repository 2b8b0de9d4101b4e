package com.miratra.q.core.log.util;

import talvatra.Logger2;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

public final class AssertionsLogger implements Logger2 {
  private static final Logger3 LOG = LoggerFactory3.getLogger("assertions");

  public void logError(String message, Throwable e) {
    LOG.error(message, e);
  }

  public void logFatal(String message, Throwable e) {
    LOG.fatal(message, e);
  }
}
