/*
 * Value object that pairs a changed file with a Depth kind and is stamped with its creation time;
 * each new instance is also appended to a shared list of recent events.
 */
package com.miratra.sc.filemonitor;

import java.io.File;
import java.util.LinkedList;

import talvatra.Depth;

public final class FileEvent {

  public FileEvent(File file, Depth kind) {
    this.file = file;
    this.kind = kind;
    timestamp = System.currentTimeMillis();
    synchronized (recentEvents) {
      recentEvents.add(this);
      // The shared list is capped at the 5000 newest events by dropping the oldest ones.
      while (recentEvents.size() > 5000)
        recentEvents.removeFirst();
    }
  }

  public String toString() {
    return (new StringBuilder()).append("FileEvent: ").append(file).append(" (").append(kind).append(")").toString();
  }

  /**
   * Hashes only the file, which stays consistent with equals because equal events share the same
   * file.
   */
  public int hashCode() {
    return file.hashCode();
  }

  public boolean equals(Object object) {
    if (object != null && object.getClass() == FileEvent.class) {
      FileEvent event = (FileEvent)object;
      return event.file.equals(file) && event.kind.equals(kind);
    } else {
      return false;
    }
  }

  public File getFile() {
    return file;
  }

  public Depth getKind() {
    return kind;
  }

  private final File file;
  private final Depth kind;
  private final long timestamp;
  private static final LinkedList recentEvents = new LinkedList();
}
