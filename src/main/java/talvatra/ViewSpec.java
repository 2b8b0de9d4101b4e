package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Title of a command's output view, and whether the view is brought to front while the command runs.
 */
public final class ViewSpec {
  private final String title;
  private final boolean showOutput;

  @NotNull
  public static ViewSpec create(@NotNull String title) {
    // Without the flag, the view is not brought to front.
    return new ViewSpec(title, false);
  }

  @NotNull
  public static ViewSpec create(@NotNull String title, boolean showOutput) {
    return new ViewSpec(title, showOutput);
  }

  private ViewSpec(String title, boolean showOutput) {
    // A null title fails here, at construction, and never reaches getTitle.
    if (title == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.title = title;
    this.showOutput = showOutput;
  }

  @NotNull
  public String getTitle() {
    return title;
  }

  public boolean isShowOutput() {
    return showOutput;
  }

  /**
   * The spec shows as its title wherever it is turned into text.
   */
  public String toString() {
    return title;
  }
}
