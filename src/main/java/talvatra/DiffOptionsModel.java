package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The compare options of one compare window; listeners run after each change.
 */
public final class DiffOptionsModel {
  private final List listeners = new ArrayList();
  private CompareOptions options;

  public DiffOptionsModel(CompareOptions options) {
    this.options = options != null ? options : CompareOptions.DEFAULT;
  }

  public CompareOptions getOptions() {
    return options;
  }

  public void setOptions(CompareOptions options) {
    this.options = options;
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((Runnable) it.next()).run();
    }
  }

  public void addListener(Runnable listener) {
    listeners.add(listener);
  }
}
