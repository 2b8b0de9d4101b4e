/*
 * Background task whose only work is FileMonitor.runNotifyLoop, so it lasts as long as that loop
 * does.
 */
package com.miratra.sc.filemonitor;

import talvatra.BackgroundTask;

class NotifierThread extends BackgroundTask {

  NotifierThread(FileMonitor fileMonitor, String name) {
    super(name);
    monitor = fileMonitor;
  }

  @Override
  protected void runTask() {
    monitor.runNotifyLoop();
  }

  final FileMonitor monitor;
}
