/*
 * Wraps another backend so that it sees canonical paths while callers keep seeing the paths they
 * passed in. watch resolves each file to its canonical file, records the pair in two maps and
 * forwards the canonical file. unwatch drops the pair and forwards the same canonical file.
 * waitForPendingChanges maps each delegate event back by walking up from the changed path to the
 * nearest registered canonical directory, then re-emits the event once per caller path registered
 * for that directory. Both maps are read and written only while holding the lock on
 * filesByCanonical.
 */
package com.miratra.sc.filemonitor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talvatra.Diagnostics;
import talvatra.ManualEvent;
import talvatra.Pair;
import talvatra.Supplier;

public final class CanonicalPathFileMonitor implements MonitorBackend {

  public CanonicalPathFileMonitor(MonitorBackend delegate) {
    canonicalByFile = new HashMap();
    filesByCanonical = new HashMap();
    if (delegate == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }else {
      this.delegate = delegate;
      return;
    }
  }

  public boolean watch(File fileToWatch, Supplier depth) {
    if (fileToWatch == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    File effectiveFile = fileToWatch;
    synchronized (filesByCanonical) {
    // A file may be watched only once until it is unwatched; watching the same path a second time
    // fails this assertion.
    Diagnostics.assertTrue(!canonicalByFile.containsKey(fileToWatch));
    try {
      final File canonicalFile = fileToWatch.getCanonicalFile();
      canonicalByFile.put(fileToWatch, canonicalFile);
      Set files = (Set)filesByCanonical.get(canonicalFile);
      if(files == null) {
        files = new HashSet();
        filesByCanonical.put(canonicalFile, files);
      }
      files.add(fileToWatch);
      effectiveFile = canonicalFile;
    } catch (IOException e) {
      effectiveFile = fileToWatch;
    }
    }
    return delegate.watch(effectiveFile, depth);
  }

  public void unwatch(File fileToUnwatch) throws IOException {
    File effectiveFile = fileToUnwatch;
    synchronized (filesByCanonical) {
    final File canonicalFile = (File)canonicalByFile.remove(fileToUnwatch);
    if(canonicalFile != null) {
      final Set files = (Set)filesByCanonical.get(canonicalFile);
      Diagnostics.assertNotNull(files);
      files.remove(fileToUnwatch);
      // The empty set must be dropped, because an empty set left behind would still match in
      // waitForPendingChanges and swallow events without producing any alias event.
      if(files.isEmpty()) {
        filesByCanonical.remove(canonicalFile);
      }
      effectiveFile = canonicalFile;
    }
    }
    delegate.unwatch(effectiveFile);
  }

  public void addLock(ManualEvent event) throws IOException {
    delegate.addLock(event);
  }

  public Pair waitForPendingChanges() {
    List result = new ArrayList();
    final Pair changes = delegate.waitForPendingChanges();
    if(changes == null) {
      return null;
    }
    synchronized (filesByCanonical) {
    for(Iterator iterator = ((Collection)changes.getFirst()).iterator(); iterator.hasNext(); ) {
      final FileEvent event = (FileEvent)iterator.next();
      final File changedFile = event.getFile();
      File currentPathItem = changedFile;
      Set associatedFiles = null;
      do {
        if(currentPathItem == null) {
          break;
        }
        associatedFiles = (Set)filesByCanonical.get(currentPathItem);
        if(associatedFiles != null) {
          break;
        }
        currentPathItem = currentPathItem.getParentFile();
      } while (true);
      // No registered canonical ancestor was found, so the event is passed on unchanged.
      if(currentPathItem == null) {
        Diagnostics.assertTrue(associatedFiles == null);
        result.add(event);
      } else {
        Diagnostics.assertNotNull(associatedFiles);
        final String changedPath = changedFile.getAbsolutePath();
        final String canonicalPath = currentPathItem.getAbsolutePath();
        Diagnostics.assertTrue(changedPath.length() >= canonicalPath.length());
        // Example: a caller watched /link, whose canonical file is /real; an event on
        // /real/a/b.txt gives the appendix /a/b.txt and an event on /link/a/b.txt for each caller
        // path.
        final String appendix = changedPath.substring(canonicalPath.length());
        final Iterator j = associatedFiles.iterator();
        do {
          if(!j.hasNext()) {
            break;
          }
          final File associatedFile = (File)j.next();
          final FileEvent aliasEvent = new FileEvent(new File(associatedFile, appendix), event.getKind());
          result.add(aliasEvent);
        } while (true);
      }
    }
    }

    // The lock set from the delegate is handed on untouched.
    return new Pair(result, changes.getSecond());
  }

  private final Map canonicalByFile;
  private final Map filesByCanonical;
  private final MonitorBackend delegate;

}
