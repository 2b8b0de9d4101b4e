package talvatra;

/**
 * Replaces the conflict block at the caret of the merged text as the mode gives.
 */
public final class TakeSideAction extends Action {
  private final ResolveMode mode;
  private final MergePanel panel;

  public TakeSideAction(ResolveMode mode, MergePanel panel) {
    this.mode = mode;
    this.panel = panel;
  }

  @Override
  protected void execute() {
    // The panel does the resolving; this action only passes the mode on.
    panel.resolve(mode);
  }
}
