/*
 * Runs the subclass's execute() on a shared daemon Timer after the set delay, and can reschedule
 * itself after each successful run. A delay of 0 disables scheduling, and at most one task is
 * pending at a time. The timer thread calls runTask, which skips a run while another is still in
 * progress. It clears pendingTask only if that field still holds the task that fired, so a restart
 * made during execute keeps its new task.
 */
package talvatra;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DelayedAction {
  private static final Timer timer = new Timer(true);

  private final boolean rescheduleAfterRun;
  private TimerTask pendingTask;
  private long delay;
  private boolean running;

  protected abstract void execute();

  public DelayedAction(boolean aRescheduleAfterRun) {
    rescheduleAfterRun = aRescheduleAfterRun;
  }

  public final synchronized void setDelay(long aDelay) {
    delay = aDelay;
  }

  public final void start() {
    scheduleTask();
  }

  public final synchronized void cancel() {
    if (pendingTask == null) return;
    pendingTask.cancel();
    pendingTask = null;
  }

  public final void restart() {
    cancel();
    start();
  }

  private synchronized void scheduleTask() {
    if (delay == 0) return;
    if (pendingTask != null) return;

    pendingTask = new DelayedActionTask(this);
    timer.schedule(pendingTask, delay);
  }

  final void runTask() {
    TimerTask task;
    synchronized (this) {
      if (running) return;
      running = true;
      task = pendingTask;
    }

    try {
      execute();

      synchronized (this) {
        if (task != null && pendingTask == task) {
          pendingTask = null;
          if (rescheduleAfterRun) {
            scheduleTask();
          }
        }
      }
    } catch (RuntimeException e) {
      synchronized (this) {
        if (pendingTask == task) {
          pendingTask = null;
        }
      }
      Thread current = Thread.currentThread();
      // The failure is passed to the current thread's uncaught-exception handler here instead of
      // propagating out of the TimerTask.
      current.getUncaughtExceptionHandler().uncaughtException(current, e);
    } finally {
      synchronized (this) {
        running = false;
      }
    }
  }
}
