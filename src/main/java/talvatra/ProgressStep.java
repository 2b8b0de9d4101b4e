package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A step of a command's output. Steps are shown in the order of their order values.
 */
public final class ProgressStep {
  /**
   * Orders 100, 200 and 300 list commit, then information, then warnings. A new step's order
   * places it among these.
   */
  public static final ProgressStep COMMIT = new ProgressStep("Commit", 100, true, true);
  public static final ProgressStep INFO = new ProgressStep("Information", 200, false, false);
  public static final ProgressStep WARNING = new ProgressStep("Warnings", 300, true, false);

  private final String name;
  private final int order;
  private final boolean expanded;
  private final boolean counted;

  public ProgressStep(@NotNull String name, int order, boolean expanded, boolean counted) {
    this.name = name;
    this.order = order;
    this.expanded = expanded;
    this.counted = counted;
  }

  /**
   * The text an event of the given kind shows in its step.
   */
  @NotNull
  public static String forKind(@NotNull EventKind kind) {
    // Uses the kind's toString as is, so changing that text changes what the step shows.
    return kind.toString();
  }

  @NotNull
  public String getName() {
    return name;
  }

  public int getOrder() {
    return order;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isCounted() {
    return counted;
  }

  public String toString() {
    return name;
  }
}
