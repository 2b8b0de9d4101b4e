package talvatra;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

/**
 * Asks for a line number and moves the caret of the merged text to that line.
 */
public final class GoToLineAction extends Action {
  private final MergePanel panel;
  private final DialogHost host;

  public GoToLineAction(MergePanel panel, DialogHost host) {
    this.panel = panel;
    this.host = host;
  }

  @Override
  protected void execute() {
    // The line count is read once, when the dialog opens.
    final int lineCount = panel.getStyledText().getLineCount();
    InputDialog dialog = new InputDialog(host.getShell(), "Go to Line", "Line (1-" + lineCount + "):", null, new IInputValidator() {
      public String isValid(String text) {
        try {
          int line = Integer.parseInt(text.trim());
          // Spaces around the number are allowed.
          return line >= 1 && line <= lineCount ? null : "Enter a line from 1 to " + lineCount + ".";
        }
        catch (NumberFormatException e) {
          return "Enter a line number.";
        }
      }
    });
    if (dialog.open() == Window.OK) {
      panel.goToLine(Integer.parseInt(dialog.getValue().trim()) - 1);
    }
  }
}
