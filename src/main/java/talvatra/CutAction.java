package talvatra;

/**
 * Cuts the selection of the merged text to the clipboard.
 */
public final class CutAction extends Action {
  private final MergePanel panel;

  public CutAction(MergePanel panel) {
    this.panel = panel;
  }

  @Override
  protected boolean isReady() {
    // Enabled only while text is selected, so cut never runs on an empty selection.
    return panel.getStyledText().getSelectionCount() > 0;
  }

  @Override
  protected void execute() {
    panel.getStyledText().cut();
  }
}
