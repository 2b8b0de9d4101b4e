package talvatra;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyledText;

/**
 * Asks for a text and selects its next occurrence in the merged text; find next and find previous
 * search again for the same text.
 */
public final class FindAction extends Action {
  private final MergePanel panel;
  private final DialogHost host;
  private String searchText;

  /**
   * closable is not kept.
   */
  public FindAction(MergePanel panel, ClosableContext closable, DialogHost host) {
    this.panel = panel;
    this.host = host;
  }

  @Override
  protected void execute() {
    // The last search text is the initial value; while it is null the field starts empty.
    InputDialog dialog = new InputDialog(host.getShell(), "Find", "Find what:", searchText, null);
    // An empty entry is ignored and the previous search text is kept.
    if (dialog.open() == Window.OK && dialog.getValue().length() > 0) {
      searchText = dialog.getValue();
      find(true);
    }
  }

  public Action createFindNextAction() {
    return new FindAgainAction(true);
  }

  public Action createFindPreviousAction() {
    return new FindAgainAction(false);
  }

  /**
   * Selects the occurrence after (or before) the selection, wrapping around at the end of the
   * text; false when the text does not occur at all.
   */
  boolean find(boolean forward) {
    StyledText text = panel.getStyledText();
    String content = text.getText();
    // Forward starts at the selection's end, backward at one before its start, so the current
    // match is skipped. Example: selection 10 to 15 gives 15 forward and 9 backward.
    int from = forward ? text.getSelection().y : text.getSelection().x - 1;
    // from is -1 when the selection starts at 0, so nothing precedes it and the search wraps.
    int index = forward ? content.indexOf(searchText, from) : from < 0 ? -1 : content.lastIndexOf(searchText, from);
    if (index < 0) {
      // Wraps around: searches the whole text from the start forward or from the end backward.
      index = forward ? content.indexOf(searchText) : content.lastIndexOf(searchText);
    }
    if (index < 0) {
      return false;
    }
    text.setSelection(index, index + searchText.length());
    text.showSelection();
    return true;
  }

  private final class FindAgainAction extends Action {
    private final boolean forward;

    FindAgainAction(boolean forward) {
      this.forward = forward;
    }

    @Override
    protected boolean isReady() {
      // Not ready until a search text has been entered once.
      return searchText != null;
    }

    @Override
    protected void execute() {
      find(forward);
    }
  }
}
