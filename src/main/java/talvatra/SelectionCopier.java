package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetUtils;

/**
 * Copies one text for each item of a selection host to the clipboard, one a line. Only the items
 * that hasItems accepts count; the copier is active while there is one.
 */
public abstract class SelectionCopier {
  private final Display display;

  protected SelectionCopier(@NotNull Display display) {
    this.display = display;
  }

  protected abstract boolean hasItems(Object entry, Object host);

  protected abstract String getText(Object entry, Object host);

  protected abstract Iterable getItems(Object host);

  public boolean isActive(@NotNull Object host) {
    // Stops at the first accepted item.
    for (Iterator it = getItems(host).iterator(); it.hasNext();) {
      if (hasItems(it.next(), host)) {
        return true;
      }
    }
    return false;
  }

  public void execute(@NotNull Object host) {
    final StringBuilder builder = new StringBuilder();
    for (Iterator it = getItems(host).iterator(); it.hasNext();) {
      final Object entry = it.next();
      if (!hasItems(entry, host)) {
        continue;
      }
      final String text = getText(entry, host);
      if (text != null) {
        // Every text, the last one too, ends with a newline. Items whose text is null are left
        // out, and with none left an empty text is copied.
        builder.append(text).append('\n');
      }
    }
    WidgetUtils.copyToClipboard(builder.toString(), display);
  }
}
