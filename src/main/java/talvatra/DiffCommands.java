package talvatra;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.StyledText;

/**
 * The commands of a text compare panel: go to the previous or next change, compare options, find.
 */
public final class DiffCommands {
  public static final ActionKey PREVIOUS_CHANGE = ActionKey.of("compare-previous-change");
  public static final ActionKey NEXT_CHANGE = ActionKey.of("compare-next-change");
  public static final ActionKey COMPARE_OPTIONS = ActionKey.of("compare-options");
  public static final ActionKey FIND = ActionKey.of("compare-find");
  public static final ActionKey FIND_NEXT = ActionKey.of("compare-find-next");

  private final DiffTextPanel panel;
  private final DialogHost dialogHost;
  private String findText;

  private DiffCommands(DiffTextPanel panel, DialogHost dialogHost) {
    this.panel = panel;
    this.dialogHost = dialogHost;
  }

  /**
   * Changed options compare the shown texts again.
   */
  public static void installCommands(final DiffTextPanel panel, final DiffOptionsModel options, ClosableContext closableContext, DialogHost dialogHost, AbstractToolBarBuilder builder) {
    final DiffCommands commands = new DiffCommands(panel, dialogHost);
    builder.register(PREVIOUS_CHANGE, commands.createNavigation("Previous Change", false));
    builder.register(NEXT_CHANGE, commands.createNavigation("Next Change", true));
    builder.register(COMPARE_OPTIONS, ActionFactory.createFor(options, dialogHost));
    builder.register(FIND, commands.createFind("Find...", true));
    builder.register(FIND_NEXT, commands.createFind("Find Next", false));
    // Each change of the options compares the panel's texts again with the new options.
    options.addListener(new Runnable() {
      public void run() {
        panel.setOptions(options.getOptions());
      }
    });
  }

  private Action createNavigation(String text, final boolean forward) {
    return new Action(text) {
      protected boolean computeEnabled() {
        // The enabled state walks the change list again on each check.
        return findChange(forward) != null;
      }

      protected void execute() {
        final Range change = findChange(forward);
        if (change != null) {
          panel.showChange(change);
          final StyledText left = panel.getLeftView().getStyledText();
          // Clamped to the last line, since an insertion at the end starts at the line count and
          // getOffsetAtLine would reject it.
          left.setCaretOffset(left.getOffsetAtLine(Math.min(change.getStart(), left.getLineCount() - 1)));
        }
      }
    };
  }

  /**
   * The change after or before the caret line of the left side.
   */
  Range findChange(boolean forward) {
    final StyledText left = panel.getLeftView().getStyledText();
    final int caretLine = left.getLineAtOffset(left.getCaretOffset());
    final List changes = panel.getChanges();
    if (forward) {
      for (int i = 0; i < changes.size(); i++) {
        final Range change = (Range) changes.get(i);
        // Strictly after the caret, so a change starting on the caret line is skipped going
        // forward.
        if (change.getStart() > caretLine) {
          return change;
        }
      }
    } else {
      for (int i = changes.size() - 1; i >= 0; i--) {
        final Range change = (Range) changes.get(i);
        if (change.getEnd() <= caretLine && change.getStart() < caretLine) {
          return change;
        }
      }
    }
    return null;
  }

  private Action createFind(String text, final boolean ask) {
    return new Action(text) {
      protected void execute() {
        // Find Next also asks when nothing has been searched yet.
        if (ask || findText == null) {
          final InputDialog dialog = new InputDialog(dialogHost.getShell(), "Find", "Text to find:", findText, null);
          // Cancel or empty input keeps the earlier search text and searches nothing.
          if (dialog.open() != Window.OK || dialog.getValue().length() == 0) {
            return;
          }
          findText = dialog.getValue();
        }
        findNext();
      }
    };
  }

  /**
   * Searches the focused side, else the left one, from the caret on and wraps at the end.
   */
  void findNext() {
    final StyledText right = panel.getRightView().getStyledText();
    final StyledText text = right.isFocusControl() ? right : panel.getLeftView().getStyledText();
    final String content = text.getText();
    // Starts at the selection end, so repeated Find Next moves past the current match.
    int index = content.indexOf(findText, text.getSelection().y);
    if (index < 0) {
      // Wraps to the start; a single match is selected again.
      index = content.indexOf(findText);
    }
    if (index >= 0) {
      text.setSelection(index, index + findText.length());
      text.showSelection();
    }
  }
}
