package talvatra;

/**
 * Undoes the last edit of the merged text.
 */
public final class UndoAction extends Action {
  private final MergePanel panel;

  public UndoAction(MergePanel panel) {
    this.panel = panel;
  }

  @Override
  protected boolean isReady() {
    // Ready only while the panel has an edit to undo.
    return panel.canUndo();
  }

  @Override
  protected void execute() {
    panel.undo();
  }
}
