/*
 * Counts completion against a fixed set of pending items: markDone removes one and then reports
 * done/total and a status message to the ProgressLog.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ProgressTracker {
  private final ProgressLog listener;
  private final int total;
  private final Set pending;

  public ProgressTracker(@NotNull Set pending, @NotNull ProgressLog listener) {
    this.pending = new HashSet(pending);
    // The total is fixed here; marking an unknown or already finished item leaves the count
    // unchanged but still reports.
    this.total = pending.size();
    this.listener = listener;
  }

  public void markDone(Object fixedUrl, String poststatusinfo) {
    this.pending.remove(fixedUrl);
    this.listener.update(this.total - this.pending.size(), this.total);
    this.listener.message(poststatusinfo);
  }

}
