package talvatra;

import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * One cell of a status bar. Texts set under a key stack up; the one under the highest key shows.
 * Texts may be set from any thread; the label shows them on the SWT thread.
 */
public final class StatusLabel {
  private final CLabel label;
  private final SortedMap texts = new TreeMap();

  StatusLabel(@NotNull CLabel label) {
    this.label = label;
  }

  public synchronized void set(@NotNull Comparable key, String text) {
    // Null or empty text removes the key's entry instead of storing it.
    if (text == null || text.length() == 0) {
      texts.remove(key);
    }
    else {
      texts.put(key, text);
    }
    // Keys 1 "Saving" and 2 "Error" show "Error"; removing key 2 shows "Saving" again.
    showText(texts.isEmpty() ? "" : (String)texts.get(texts.lastKey()));
  }

  public synchronized void setValue(String text) {
    // Drops all keyed texts, so a later set() shows only its own key.
    texts.clear();
    showText(text == null ? "" : text);
  }

  public void setText(String text) {
    setValue(text);
  }

  public void setImage(Image image) {
    if (!label.isDisposed()) {
      label.setImage(image);
    }
  }

  public void setToolTip(String toolTip) {
    if (!label.isDisposed()) {
      label.setToolTipText(toolTip);
    }
  }

  @NotNull
  public Control getControl() {
    return label;
  }

  private void showText(final String text) {
    // Disposal is checked when the update runs, not when it is requested.
    SwtThreads.runNowOrAsync(new Runnable() {
      public void run() {
        if (!label.isDisposed()) {
          label.setText(text);
        }
      }
    });
  }
}
