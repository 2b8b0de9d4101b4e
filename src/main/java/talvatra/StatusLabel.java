package talvatra;

import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * One cell of a status bar. Texts set under a key stack up; the one under the highest key shows.
 */
public final class StatusLabel {
  private final CLabel label;
  private final SortedMap texts = new TreeMap();

  StatusLabel(@NotNull CLabel label) {
    this.label = label;
  }

  public void set(@NotNull Comparable key, String text) {
    if (text == null || text.length() == 0) {
      texts.remove(key);
    }
    else {
      texts.put(key, text);
    }
    showText(texts.isEmpty() ? "" : (String)texts.get(texts.lastKey()));
  }

  public void setValue(String text) {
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

  private void showText(String text) {
    if (!label.isDisposed()) {
      label.setText(text);
    }
  }
}
