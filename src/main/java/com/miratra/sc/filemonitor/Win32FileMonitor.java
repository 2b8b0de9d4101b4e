package com.miratra.sc.filemonitor;

import java.io.File;

import talvatra.Logger4;

/**
 * The file monitor on Windows, through the JDK's watch service.
 */
final class Win32FileMonitor {

  static MonitorBackend create(File baseDir, Logger4 processLogger, String prefix) {
    // Null when the worker cannot be created; the caller must handle that.
    return ScFileMonitorJava7Worker.create();
  }

  private Win32FileMonitor() {
  }
}
