package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Runs refresh passes one at a time on an executor. A schedule while a pass runs is remembered, and
 * the next pass starts when the running one ends; createTask gives null when there is nothing to do.
 */
abstract class BaseRefreshTask {
  private final Logger4 executor;
  private BackgroundRefreshPass running;
  private boolean rescheduled;

  protected BaseRefreshTask(Logger4 executor) {
    this.executor = executor;
  }

  @Nullable
  protected abstract BackgroundRefreshPass createTask();

  public synchronized void schedule() {
    // A schedule during a pass only sets the flag, so any number of them give a single extra pass.
    if (running != null) {
      rescheduled = true;
      return;
    }
    final BackgroundRefreshPass task = createTask();
    if (task == null) {
      return;
    }
    // Set before execute, so a schedule arriving before the pass starts is folded in as well.
    running = task;
    executor.execute(new Runnable() {
      public void run() {
        try {
          task.run();
        }
        finally {
          // In finally so a failing pass still frees the slot.
          finished();
        }
      }
    });
  }

  public synchronized void cancel() {
    // Drops a pending extra pass as well as stopping the running one.
    rescheduled = false;
    if (running != null) {
      running.cancel();
    }
  }

  private void finished() {
    synchronized (this) {
      running = null;
      if (!rescheduled) {
        return;
      }
      rescheduled = false;
    }
    // Goes through schedule again, so createTask may find nothing to do and start nothing.
    schedule();
  }
}
