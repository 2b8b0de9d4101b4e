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
    // Null starts from the default options.
    this.options = options != null ? options : CompareOptions.DEFAULT;
  }

  public CompareOptions getOptions() {
    return options;
  }

  public void setOptions(CompareOptions options) {
    this.options = options;
    // Runs over a copy, so a listener may add listeners while running.
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((Runnable) it.next()).run();
    }
  }

  public void addListener(Runnable listener) {
    listeners.add(listener);
  }

  public Flag getWhitespaceOption() {
    // The whitespace flag reads the hash mode, the case flag the hash option.
    return new Flag(true);
  }

  public Flag getCaseOption() {
    return new Flag(false);
  }

  /**
   * One ignore option of the model: whitespace or case.
   */
  public final class Flag {
    private final boolean whitespace;

    Flag(boolean whitespace) {
      this.whitespace = whitespace;
    }

    public boolean isChecked() {
      return whitespace ? options.getHashMode() : options.getHashOption();
    }

    public void setChecked(boolean checked) {
      // The other flag's value and the algorithm kind carry over; listeners run even when nothing
      // changed.
      boolean ignoreWhitespace = whitespace ? checked : options.getHashMode();
      boolean ignoreCase = whitespace ? options.getHashOption() : checked;
      setOptions(new CompareOptions(ignoreWhitespace, ignoreCase, options.getAlgorithmKind()));
    }
  }
}
