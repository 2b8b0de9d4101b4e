package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Updates the state of queued actions later, on the SWT thread, once for each action however
 * often it was queued.
 */
public final class ActionQueue {
  private final Set pending = new LinkedHashSet();

  public void enqueue(@NotNull Action action) {
    final boolean first;
    synchronized (this) {
      first = pending.isEmpty();
      pending.add(action);
    }
    if (first) {
      SwtThreads.runAsync(new Runnable() {
        public void run() {
          updatePending();
        }
      }, false);
    }
  }

  private void updatePending() {
    final Action[] actions;
    synchronized (this) {
      actions = (Action[]) pending.toArray(new Action[pending.size()]);
      pending.clear();
    }
    for (int i = 0; i < actions.length; i++) {
      actions[i].updateState();
    }
  }
}
