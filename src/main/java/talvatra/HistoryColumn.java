package talvatra;

import org.eclipse.swt.widgets.Display;

import com.miratra.app.gui.WidgetUtils;

/**
 * Copies one text per accepted entry of a context to the clipboard, one line each.
 */
public abstract class HistoryColumn {
  private final Display display;

  protected HistoryColumn(Display display) {
    this.display = display;
  }

  protected abstract boolean accepts(Object element, Object context);

  protected abstract String getText(Object element, Object context);

  protected abstract Iterable toIterable(Object context);

  /**
   * Stops at the first accepted element, whereas copy visits them all.
   */
  public boolean isEnabled(Object context) {
    for (Object element : toIterable(context)) {
      if (accepts(element, context)) {
        return true;
      }
    }
    return false;
  }

  public void copy(Object context) {
    StringBuilder text = new StringBuilder();
    for (Object element : toIterable(context)) {
      if (accepts(element, context)) {
        // The newline goes only between texts, so accepted a, b, c give three lines with no
        // trailing newline.
        if (text.length() > 0) {
          text.append('\n');
        }
        text.append(getText(element, context));
      }
    }
    WidgetUtils.copyToClipboard(text.toString(), display);
  }
}
