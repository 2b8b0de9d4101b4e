/*
 * Keeps a list of running model tasks and turns it into the status panel's busy flag, status text
 * and detail lines. Each get...State method registers a CompletionCallback for one scope and
 * returns it as the listener, and the matching set...State method removes it. Every add or remove
 * recomputes the panel state. Changes to the list are synchronized on the tracker, while the
 * recomputation scans a copy.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class StatusTracker implements ModelStateRegistry {
  /**
   * Holds CompletionCallback objects only, because removeTask casts each listener back to that
   * type.
   */
  final List tasks = new ArrayList();
  private final StatusPanel statusListener;
  /**
   * Last busy value pushed to the panel, so setBusy is sent only when the value changes.
   */
  private boolean busy;

  public StatusTracker(final StatusPanel statusListener) {
    this.statusListener = statusListener;
  }

  public synchronized ProgressMessageListener getCacheState(@NotNull final WorkingCopyModel selection) {
    return addTask(ResourceScope.CACHE, selection);
  }

  public synchronized void setCacheState(@NotNull final ProgressMessageListener progressListener) {
    removeTask(progressListener);
  }

  public synchronized ProgressMessageListener getRemoteState(@NotNull final WorkingCopyModel selection) {
    // Registers a LOCAL-scope task, which is shown as local refreshing.
    return addTask(ResourceScope.LOCAL, selection);
  }

  public synchronized void setRemoteState(@NotNull final ProgressMessageListener progressListener) {
    removeTask(progressListener);
  }

  public synchronized ProgressMessageListener getLocksState(@NotNull final WorkingCopyModel selection) {
    // Registers a REMOTE-scope task.
    return addTask(ResourceScope.REMOTE, selection);
  }

  public synchronized void setLocksState(@NotNull final ProgressMessageListener progressListener) {
    removeTask(progressListener);
  }

  public synchronized ProgressMessageListener getTransactionState(@NotNull final WorkingCopyModel waitable) {
    // Registers a LOCKS-scope task.
    return addTask(ResourceScope.LOCKS, waitable);
  }

  public synchronized void setTransactionState(@NotNull final ProgressMessageListener progressListener) {
    removeTask(progressListener);
  }

  public synchronized void refreshStatus() {
    updateStatus();
  }

  private void removeTask(final ProgressMessageListener progressListener) {
    synchronized (this) {
      // The listener must have been returned by an add method and not yet removed; otherwise the
      // check fails.
      Diagnostics.check(tasks.remove((CompletionCallback) progressListener));
    }
    updateStatus();
  }

  private ProgressMessageListener addTask(@NotNull final ResourceScope scope, @NotNull final WorkingCopyModel selection) {
    final CompletionCallback callback = new CompletionCallback(this, scope, selection);
    synchronized (this) {
      tasks.add(callback);
    }
    updateStatus();
    return callback;
  }

  final void updateStatus() {
    boolean cache = false;
    boolean local = false;
    boolean remote = false;
    boolean locks = false;
    String status = null;
    StringBuilder statusDetails = new StringBuilder();

    final List list;
    synchronized (this) {
      // The copy lets the scan run outside the lock while other threads add or remove tasks.
      list = new ArrayList(tasks);
    }
    for (final Object o : list) {
      final CompletionCallback callback = (CompletionCallback) o;
      // Tasks of a cancelled model still in the list count neither as busy nor toward the details.
      if (callback.result.isCancelled()) {
        continue;
      }
      cache |= callback.scope == ResourceScope.CACHE;
      local |= callback.scope == ResourceScope.LOCAL;
      remote |= callback.scope == ResourceScope.REMOTE;
      locks |= callback.scope == ResourceScope.LOCKS;
      if (callback.value != null) {
        statusDetails.append(callback.value);
        statusDetails.append("\n");
      }
    }

    // Only one status is shown, with priority cache, local, remote, locks; a cache task and a
    // locks task together give Querying cache.
    if (cache) {
      status = "Querying cache";
    } else if (local) {
      status = "Local Refreshing";
    } else if (remote) {
      status = "Remote Refreshing";
    } else if (locks) {
      status = "Scanning Locks";
    }

    // Detail lines are joined in list order, each ending with a newline, before trimming.
    final String details = TextUtil.trimToNull(statusDetails.toString());

    final boolean wasBusy = busy;
    this.busy = cache || local || remote || locks;

    if (busy != wasBusy)
      statusListener.setBusy(busy);
    // Status and detail are sent on every update; a null status clears the text, and any other
    // status gets an ellipsis appended.
    statusListener.setStatus(status != null ? UiStrings2.appendEllipsis(status) : null);
    statusListener.setDetail(details);
  }

}
