package talvatra;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Moves through the annotated text: run, it goes to the next block of lines of the caret line's
 * revision. Its highlighter shows the selected revision's lines again, and its position handler
 * goes to a line by its number.
 */
final class RevisionViewHandler extends Action {
  private final RevisionView view;
  private final DialogHost parent;
  private final Action highlighter = new Action() {
    @Override
    protected void execute() {
      // Switches back to the selection highlighter without changing the selected revision.
      view.setHighlighter(view.selectionHighlighter);
    }
  };
  private final Action positionHandler = new Action() {
    @Override
    protected void execute() {
      goToLine();
    }
  };

  RevisionViewHandler(@NotNull RevisionView view, @NotNull ClosableContext context, @NotNull DialogHost parent) {
    this.view = view;
    this.parent = parent;
  }

  @NotNull
  public Action getHighlighter() {
    return highlighter;
  }

  @NotNull
  public Action getPositionHandler() {
    return positionHandler;
  }

  /**
   * Lines of the same block are passed over; the search wraps at the end of the text.
   */
  @Override
  protected void execute() {
    final BlameLine line = view.getCaretLine();
    if (line == null || line.getRevision() == null) {
      return;
    }
    final StyledText text = view.getTextControl();
    final int count = text.getLineCount();
    final int caretLine = text.getLineAtOffset(text.getCaretOffset());
    boolean leftBlock = false;
    // The search starts at i = 1, so the caret line itself is checked last, never.
    for (int i = 1; i < count; i++) {
      final int index = (caretLine + i) % count;
      final BlameLine other = view.getLine(index);
      // Lines without blame info count as a different revision and so end a block.
      final boolean same = other != null && line.getRevision().equals(other.getRevision());
      if (!same) {
        leftBlock = true;
      }
      else if (leftBlock) {
        showLine(index);
        return;
      }
    }
  }

  private void goToLine() {
    final int lineCount = view.getTextControl().getLineCount();
    // The validator limits input to 1..lineCount, and OK is disabled while it reports an error, so
    // the parse below cannot fail.
    final InputDialog dialog = new InputDialog(parent.getShell(), "Go to Line", "Line (1-" + lineCount + "):", null, new IInputValidator() {
      public String isValid(String text) {
        try {
          final int line = Integer.parseInt(text.trim());
          return line >= 1 && line <= lineCount ? null : "Enter a line from 1 to " + lineCount + ".";
        }
        catch (NumberFormatException e) {
          return "Enter a line number.";
        }
      }
    });
    if (dialog.open() == Window.OK) {
      // Converts the 1-based number to the 0-based line index.
      showLine(Integer.parseInt(dialog.getValue().trim()) - 1);
    }
  }

  private void showLine(int index) {
    final StyledText text = view.getTextControl();
    text.setCaretOffset(text.getOffsetAtLine(index));
    // Scrolls the text so the moved caret is visible.
    text.showSelection();
  }
}
