package talvatra;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs posted tasks later on the SWT thread, after the given delay in milliseconds.
 */
public final class EventQueue {
  private final int delay;

  public EventQueue(int delay) {
    this.delay = delay;
  }

  public void post(final Runnable task) {
    // A zero or negative delay skips the timer and hands the task straight to runAsync.
    if (delay <= 0) {
      SwtThreads.runAsync(task, false);
      return;
    }
    // getCurrent is null off the SWT thread, and timerExec must be called on it, so the timer is
    // set from an async task there.
    final Display display = Display.getCurrent();
    if (display != null) {
      display.timerExec(delay, task);
    } else {
      SwtThreads.runAsync(new Runnable() {
        public void run() {
          Display.getCurrent().timerExec(delay, task);
        }
      }, false);
    }
  }
}
