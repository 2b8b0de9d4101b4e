package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Writes the shown diff of a compare panel to an HTML file that the user chooses.
 */
final class ExportDiffAction extends Action {
  private final DiffTextPanel panel;
  private final String leftName;
  private final String rightName;
  private final DialogHost dialogHost;

  ExportDiffAction(DiffTextPanel panel, String leftName, String rightName, DialogHost dialogHost) {
    super("Export...");
    this.panel = panel;
    this.leftName = leftName;
    this.rightName = rightName;
    this.dialogHost = dialogHost;
  }

  @Override
  protected void execute() {
    final FileDialog dialog = new FileDialog(dialogHost.getShell(), SWT.SAVE);
    dialog.setFilterExtensions(new String[] {"*.html", "*"});
    dialog.setFileName("diff.html");
    dialog.setOverwrite(true);
    // open returns null when the user cancels, and then nothing is written.
    final String path = dialog.open();
    if (path == null) {
      return;
    }
    final HtmlDiffWriter writer = new HtmlDiffWriter(new File(path), leftName, rightName, new DiffColors(), 4);
    write(writer, panel.getLeftView().getStyledText(), panel.getRightView().getStyledText(), panel.getChanges());
    // Only closing is guarded; an IOException from close shows its message in an error dialog.
    try {
      writer.close();
    } catch (IOException e) {
      MessageDialog.openError(dialogHost.getShell(), "Export", e.getMessage());
    }
  }

  /**
   * Equal lines between the changes are written in pairs; inside a change the lines of both sides
   * pair up first, the rest is removed or added. Line numbers start at 1.
   */
  static void write(DiffSink sink, StyledText left, StyledText right, List changes) {
    int leftLine = 0;
    int rightLine = 0;
    // The loop runs one step past the last change, so the equal lines after it are written too, up
    // to the end of the text.
    for (int i = 0; i <= changes.size(); i++) {
      // Each Range is a left-side change whose partner holds the matching right-side lines.
      final Range change = i < changes.size() ? (Range) changes.get(i) : null;
      final int leftEnd = change != null ? change.getStart() : left.getLineCount();
      while (leftLine < leftEnd && rightLine < right.getLineCount()) {
        sink.writeEqual(left.getLine(leftLine), right.getLine(rightLine), leftLine + 1, rightLine + 1);
        leftLine++;
        rightLine++;
      }
      if (change == null) {
        break;
      }
      final Range partner = change.getPartner();
      leftLine = change.getStart();
      rightLine = partner.getStart();
      while (leftLine < change.getEnd() && rightLine < partner.getEnd()) {
        sink.writeChanged(left.getLine(leftLine), right.getLine(rightLine), leftLine + 1, rightLine + 1);
        leftLine++;
        rightLine++;
      }
      for (; leftLine < change.getEnd(); leftLine++) {
        sink.writeRemoved(left.getLine(leftLine), leftLine + 1);
      }
      for (; rightLine < partner.getEnd(); rightLine++) {
        sink.writeAdded(right.getLine(rightLine), rightLine + 1);
      }
    }
  }
}
