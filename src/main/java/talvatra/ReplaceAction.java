package talvatra;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyledText;

/**
 * Asks for a text and its replacement and replaces every occurrence in the merged text in one
 * edit.
 */
public final class ReplaceAction extends Action {
  private final MergePanel panel;
  private final DialogHost host;

  public ReplaceAction(MergePanel panel, ClosableContext closable, DialogHost host) {
    this.panel = panel;
    this.host = host;
  }

  @Override
  protected boolean isReady() {
    // Replacing is offered only while the merged text is editable.
    return panel.getStyledText().getEditable();
  }

  @Override
  protected void execute() {
    StyledText text = panel.getStyledText();
    InputDialog find = new InputDialog(host.getShell(), "Replace", "Find what:", text.getSelectionText(), null);
    // An empty search text would make String.replace put the replacement between every character,
    // so the action ends here.
    if (find.open() != Window.OK || find.getValue().length() == 0) {
      return;
    }
    InputDialog replace = new InputDialog(host.getShell(), "Replace", "Replace with:", "", null);
    if (replace.open() != Window.OK) {
      return;
    }
    String content = text.getText();
    String result = content.replace(find.getValue(), replace.getValue());
    // When nothing matched, no edit is made; otherwise the whole text is swapped in one call.
    if (!result.equals(content)) {
      text.replaceTextRange(0, content.length(), result);
    }
  }
}
