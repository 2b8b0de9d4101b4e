package com.miratra.sc.filemonitor;

import java.io.File;

/**
 * The file monitor on macOS, through the JDK's watch service; events come with canonical paths,
 * so they are mapped back to the paths that were watched.
 */
final class MacFileMonitor {

  static MonitorBackend create(File baseDir) {
    final MonitorBackend backend = ScFileMonitorJava7Worker.create();
    // Null when the worker cannot be created; the null is passed on to the caller.
    return backend != null ? new CanonicalPathFileMonitor(backend) : null;
  }

  private MacFileMonitor() {
  }
}
