package talvatra;

/**
 * Replaces the conflict block at the caret by its left part, or by its right part.
 */
public final class ApplyChangeAction extends Action {
  private final MergePanel panel;
  private final boolean fromLeft;

  /**
   * The side is fixed at construction, so each side needs its own action.
   */
  public ApplyChangeAction(MergePanel panel, boolean fromLeft) {
    this.panel = panel;
    this.fromLeft = fromLeft;
  }

  @Override
  protected void execute() {
    panel.resolve(fromLeft ? ResolveMode.LEFT : ResolveMode.RIGHT);
  }
}
