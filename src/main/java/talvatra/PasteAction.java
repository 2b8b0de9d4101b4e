package talvatra;

/**
 * Pastes the clipboard into the merged text.
 */
public final class PasteAction extends Action {
  private final MergePanel panel;

  public PasteAction(MergePanel panel) {
    this.panel = panel;
  }

  @Override
  protected boolean isReady() {
    // Pasting is offered only while the merged text is editable.
    return panel.getStyledText().getEditable();
  }

  @Override
  protected void execute() {
    panel.getStyledText().paste();
  }
}
