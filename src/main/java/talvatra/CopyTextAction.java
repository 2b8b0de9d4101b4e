package talvatra;

/**
 * Copies the selection of the merged text to the clipboard.
 */
public final class CopyTextAction extends Action {
  private final MergePanel panel;

  public CopyTextAction(MergePanel panel) {
    this.panel = panel;
  }

  @Override
  protected boolean isReady() {
    // Enabled only while some text is selected, so the copy never runs on an empty selection.
    return panel.getStyledText().getSelectionCount() > 0;
  }

  @Override
  protected void execute() {
    panel.getStyledText().copy();
  }
}
