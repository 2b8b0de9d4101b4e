package talvatra;

/**
 * Moves the caret to the next, or the previous, run of changed lines of the merged text.
 */
public final class ChangeNavigationAction extends Action {
  private final MergePanel panel;
  private final boolean next;

  public ChangeNavigationAction(MergePanel panel, boolean next) {
    this.panel = panel;
    this.next = next;
  }

  @Override
  protected boolean isReady() {
    // A negative line means no change in that direction, which leaves the action not ready.
    return panel.findChange(next) >= 0;
  }

  @Override
  protected void execute() {
    int line = panel.findChange(next);
    // Checked again so a negative line never reaches goToLine.
    if (line >= 0) {
      panel.goToLine(line);
    }
  }
}
