package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A tool bar separator, either of fixed width or taking up the free space of the tool bar.
 */
final class StretchSeparator implements ToolBarNode {
  /**
   * Not final because reading settings overwrites it.
   */
  private boolean stretching;

  /**
   * A fixed separator, which reading settings fills.
   */
  static StretchSeparator create() {
    return new StretchSeparator(false);
  }

  StretchSeparator(boolean stretching) {
    this.stretching = stretching;
  }

  public void accept(StrokeVisitor visitor) {
    visitor.visitFlag(stretching);
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setBoolean("stretching", stretching);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // A missing key keeps the current value as the default.
    stretching = settings.getBoolean("stretching", stretching);
  }
}
