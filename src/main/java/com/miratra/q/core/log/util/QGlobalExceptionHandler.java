package com.miratra.q.core.log.util;

import talvatra.Diagnostics;

public final class QGlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

  /**
   * Replaces any default handler set before; threads with a handler of their own keep using it.
   */
  public static void install() {
    Thread.setDefaultUncaughtExceptionHandler(new QGlobalExceptionHandler());
  }

  public static void reportException(Throwable exception) {
    Diagnostics.reportException(exception);
  }

  /**
   * Instances are made only by install().
   */
  private QGlobalExceptionHandler() {
  }

  public void uncaughtException(Thread thread, Throwable exception) {
    reportException(exception);
  }
}
