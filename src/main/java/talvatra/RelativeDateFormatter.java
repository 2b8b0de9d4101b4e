package talvatra;

import java.util.Calendar;
import java.util.Date;

import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.ValueListener;
import org.eclipse.swt.widgets.Display;

/**
 * Shows dates of today and yesterday by their day's name and the time. Created on the SWT thread;
 * at each midnight it tells its listeners, so that the shown dates follow.
 */
public final class RelativeDateFormatter {
  private final ListenerList listeners = new ListenerList();
  private final Display display;
  private final Runnable dayChange = new Runnable() {
    public void run() {
      listeners.fire(RelativeDateFormatter.this);
      scheduleDayChange();
    }
  };

  public RelativeDateFormatter() {
    // Display.getCurrent is null off the SWT thread; then no midnight timer runs and listeners are
    // never told.
    display = Display.getCurrent();
    if (display != null) {
      scheduleDayChange();
    }
  }

  public void addListener(ValueListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ValueListener listener) {
    listeners.remove(listener);
  }

  public String format(Date date, ShortLongDateFormatter formatter) {
    final Calendar today = startOfDay(System.currentTimeMillis());
    final long time = date.getTime();
    // Dates from tomorrow on are not today and fall through to the short format.
    if (time >= today.getTimeInMillis()) {
      today.add(Calendar.DAY_OF_MONTH, 1);
      if (time < today.getTimeInMillis()) {
        return "Today " + formatter.formatLongDate(date);
      }
      return formatter.formatShortDate(date);
    }
    // After stepping back one day the calendar holds the start of yesterday, so this range covers
    // only the day before today.
    today.add(Calendar.DAY_OF_MONTH, -1);
    if (time >= today.getTimeInMillis()) {
      return "Yesterday " + formatter.formatLongDate(date);
    }
    return formatter.formatShortDate(date);
  }

  private void scheduleDayChange() {
    // Once the display is disposed the chain of timers ends, because each run reschedules only
    // through here.
    if (display.isDisposed()) {
      return;
    }
    final long now = System.currentTimeMillis();
    final Calendar midnight = startOfDay(now);
    midnight.add(Calendar.DAY_OF_MONTH, 1);
    // The extra second makes the timer fire after midnight, not just before it; at 23:00 the delay
    // is 3,601,000 ms. The cap keeps the int cast from overflowing.
    final long delay = Math.min(midnight.getTimeInMillis() - now + 1000L, Integer.MAX_VALUE);
    display.timerExec((int) delay, dayChange);
  }

  private static Calendar startOfDay(long time) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar;
  }
}
