package talvatra;

/**
 * Moves the caret to the next, or the previous, conflict block of the merged text.
 */
public final class ConflictNavigationAction extends Action {
  private final MergePanel panel;
  private final boolean next;

  public ConflictNavigationAction(MergePanel panel, boolean next) {
    this.panel = panel;
    this.next = next;
  }

  @Override
  protected boolean isReady() {
    // A negative index means there is no conflict in that direction, which disables the action.
    return panel.findConflict(next) >= 0;
  }

  @Override
  protected void execute() {
    // Searched again because the text may have changed since the enabled state was computed.
    int line = panel.findConflict(next);
    if (line >= 0) {
      panel.goToLine(line);
    }
  }
}
