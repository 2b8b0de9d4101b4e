package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the revision of the caret line of the annotated text: its author, date and message.
 */
final class RevisionCommandAction extends Action {
  private final RevisionView view;
  private final DialogHost parent;

  RevisionCommandAction(@NotNull RevisionView view, @NotNull DialogHost parent) {
    this.view = view;
    this.parent = parent;
  }

  @Override
  protected void execute() {
    final BlameLine line = view.getCaretLine();
    final BlameRevision revision = line != null ? line.getRevision() : null;
    // If there is no caret line, or it has no revision, nothing is shown.
    if (revision == null) {
      return;
    }
    final StringBuilder details = new StringBuilder();
    if (revision.getAuthor() != null) {
      details.append(revision.getAuthor());
    }
    if (revision.getDate() != null) {
      // The comma appears only after an author. The date uses the default locale's short style.
      details.append(details.length() > 0 ? ", " : "").append(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(revision.getDate()));
    }
    if (revision.getMessage() != null) {
      // A blank line comes before the message; surrounding whitespace is trimmed.
      details.append("\n\n").append(revision.getMessage().trim());
    }
    // The title is the revision label, a space, then the id.
    DialogHelper.showMessage(AnnotateStrings.getRevisionLabel() + " " + revision.getId(), details.toString(), null, false, parent);
  }
}
