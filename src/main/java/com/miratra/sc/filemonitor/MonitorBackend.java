package com.miratra.sc.filemonitor;

import java.io.File;
import java.io.IOException;

import talvatra.ManualEvent;
import talvatra.Pair;
import talvatra.Supplier;

/**
 * A platform's way to watch folders for changes.
 */
public interface MonitorBackend {
  /**
   * The depth comes as a Supplier, so it may be read later rather than at this call.
   */
  boolean watch(File file, Supplier depth);

  void unwatch(File file) throws IOException;

  /**
   * The event is signalled once the changes made before this call have been handed out.
   */
  void addLock(ManualEvent event) throws IOException;

  /**
   * Returns the collected FileEvents and the locks they release, or null when there are none.
   */
  Pair waitForPendingChanges();
}
