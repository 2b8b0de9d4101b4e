package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the caret line's revision in the annotated text, so the lines of that revision and of
 * the later ones are highlighted.
 */
final class RevisionSelectAction extends Action {
  private final RevisionView view;

  RevisionSelectAction(@NotNull RevisionView view) {
    this.view = view;
  }

  @Override
  protected void execute() {
    final BlameLine line = view.getCaretLine();
    // Lines without a caret position or revision leave the selection and the highlighter as they
    // are.
    if (line == null || line.getRevision() == null) {
      return;
    }
    // The revision is selected before the selection highlighter is switched on.
    view.selectRevision(line.getRevision());
    view.setHighlighter(view.selectionHighlighter);
  }
}
