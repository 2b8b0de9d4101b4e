/*
 * Callback that FileMonitor invokes for each event matching a watch this listener added.
 */
package com.miratra.sc.filemonitor;

public interface FileEventListener {
  void onFileEvent(FileEvent fileEvent);
}
