package talvatra;

/**
 * Redoes the last undone edit of the merged text.
 */
public final class RedoAction extends Action {
  private final MergePanel panel;

  public RedoAction(MergePanel panel) {
    this.panel = panel;
  }

  @Override
  protected boolean isReady() {
    // Enabled only while the merge panel has an undone edit to redo.
    return panel.canRedo();
  }

  @Override
  protected void execute() {
    panel.redo();
  }
}
