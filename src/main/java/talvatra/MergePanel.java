package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The three panes of the conflict solver: left and right read-only, the merged text between them
 * editable. Each edit of the merged text styles its rows again, so conflict blocks stay marked.
 */
public final class MergePanel implements LabelSource, RowSequence {
  private final SashForm control;
  private final Label leftTitle;
  private final Label mergedTitle;
  private final Label rightTitle;
  private final EditorPane left;
  private final EditorPane merged;
  private final EditorPane right;
  private final StyledTextDocument document;
  private final RowStyler styler;
  private final Color conflictColor;
  /**
   * One MergeRow per line of the merged text. updateRows keeps the count equal to the widget's
   * line count, and the styler sets the conflict flags.
   */
  private final List rows = new ArrayList();
  /**
   * These are the model's side lines, kept for the line matching in findChange and replaced on
   * each setModel.
   */
  private List leftLines = new ArrayList();
  private List rightLines = new ArrayList();
  /**
   * Each edit is {start offset as a string, replaced text, inserted text}, with the newest last.
   */
  private final List undoEdits = new ArrayList();
  private final List redoEdits = new ArrayList();
  /**
   * This is true while replay changes the text, so the extended modify listener neither records
   * the replayed change nor clears the redo list.
   */
  private boolean replaying;
  private ScrollListener positionListener;

  public MergePanel(@NotNull Composite parent, String layout, boolean editable, @NotNull RowStyler styler, RichDisplayHost options, ModelProvider detailsView, CompareSettings settings) {
    this.styler = styler;
    control = new SashForm(parent, SWT.HORIZONTAL);
    Composite leftColumn = createColumn(control);
    leftTitle = new Label(leftColumn, SWT.NONE);
    left = createPane(leftColumn, false);
    Composite mergedColumn = createColumn(control);
    mergedTitle = new Label(mergedColumn, SWT.NONE);
    merged = createPane(mergedColumn, editable);
    Composite rightColumn = createColumn(control);
    rightTitle = new Label(rightColumn, SWT.NONE);
    right = createPane(rightColumn, false);
    control.setWeights(parseWeights(layout));
    // SWT colours hold system resources that garbage collection does not free, so this one is
    // disposed together with the sash form.
    conflictColor = new Color(control.getDisplay(), 255, 220, 220);
    control.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        conflictColor.dispose();
      }
    });
    final StyledText text = merged.getStyledText();
    document = new StyledTextDocument(text);
    // Runs on every change, including setModel and replay, so the rows always match the current
    // lines before they are styled.
    text.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        updateRows();
      }
    });
    text.addExtendedModifyListener(new ExtendedModifyListener() {
      public void modifyText(ExtendedModifyEvent event) {
        if (!replaying) {
          // event.length is the length of the inserted text, read after the change. Typing "x"
          // over "ab" at offset 5 records {"5", "ab", "x"}.
          undoEdits.add(new String[] {String.valueOf(event.start), event.replacedText, text.getTextRange(event.start, event.length)});
          // A new edit ends any redo chain.
          redoEdits.clear();
        }
      }
    });
    text.addCaretListener(new CaretListener() {
      public void caretMoved(CaretEvent event) {
        firePosition();
      }
    });
  }

  public Control getControl() {
    return control;
  }

  public void setLeftTitle(String title) {
    leftTitle.setText(title);
  }

  public void setMergedTitle(String title) {
    mergedTitle.setText(title);
  }

  public void setRightTitle(String title) {
    rightTitle.setText(title);
  }

  /**
   * With resetStyler the styler forgets what it kept of the previous text.
   */
  public void setModel(@NotNull MergeModel model, boolean resetStyler, @NotNull ScrollTarget target) {
    // The reset comes before the setText calls, since each of them styles the rows again through
    // the styler.
    if (resetStyler) {
      styler.reset();
    }
    leftLines = model.getLeftLines();
    rightLines = model.getRightLines();
    left.setText(join(model.getLeftLines()));
    right.setText(join(model.getRightLines()));
    merged.setText(join(model.getMergedLines()));
    // Undo history starts at the loaded text, so undo cannot step back into the previous model.
    undoEdits.clear();
    redoEdits.clear();
    // Other targets skip moving the panes and the caret to the top.
    if (target == ScrollTarget.START) {
      left.setTopLine(0);
      right.setTopLine(0);
      merged.setTopLine(0);
      merged.getStyledText().setCaretOffset(0);
    }
  }

  public ChangeDocument getDocument() {
    return document;
  }

  public EditorPane getTextView() {
    return merged;
  }

  public boolean hasConflicts() {
    for (Iterator it = rows.iterator(); it.hasNext();) {
      if (((MergeRow)it.next()).isConflict()) {
        return true;
      }
    }
    return false;
  }

  public String getLayoutState() {
    // This is the format parseWeights reads, for example "2,3,2".
    int[] weights = control.getWeights();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < weights.length; i++) {
      if (i > 0) {
        result.append(',');
      }
      result.append(weights[i]);
    }
    return result.toString();
  }

  public void focus() {
    merged.getStyledText().setFocus();
  }

  public void setPositionListener(ScrollListener listener) {
    positionListener = listener;
    // Fires at once, so a new listener gets the current caret position without waiting for a move.
    firePosition();
  }

  public boolean canUndo() {
    return !undoEdits.isEmpty();
  }

  public boolean canRedo() {
    return !redoEdits.isEmpty();
  }

  public void undo() {
    // replay moves the edit to the other list, so undo and redo alternate over the same edits.
    replay(undoEdits, redoEdits);
  }

  public void redo() {
    replay(redoEdits, undoEdits);
  }

  public StyledText getStyledText() {
    return merged.getStyledText();
  }

  /**
   * The first line of the next (or previous) conflict block after (or before) the caret line, or
   * -1 when there is none.
   */
  public int findConflict(boolean next) {
    StyledText text = merged.getStyledText();
    int caretLine = text.getLineAtOffset(text.getCaretOffset());
    int step = next ? 1 : -1;
    // A block starts where a row is flagged and the row above is not. With a block on rows 10 to
    // 14 and the caret on 12, searching backwards returns 10.
    for (int i = caretLine + step; i >= 0 && i < rows.size(); i += step) {
      if (isConflictRow(i) && !isConflictRow(i - 1)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The first line of the next (or previous) run of merged lines that one of the sides lacks, or
   * -1 when there is none.
   */
  public int findChange(boolean next) {
    StyledText text = merged.getStyledText();
    List lines = new ArrayList();
    // The lines are read from the widget on each call, since edits change them.
    for (int i = 0; i < text.getLineCount(); i++) {
      lines.add(text.getLine(i));
    }
    // A negative entry marks a merged line that has no match on that side.
    int[] leftMatch = MergeModel.matchLines(lines, leftLines);
    int[] rightMatch = MergeModel.matchLines(lines, rightLines);
    int caretLine = text.getLineAtOffset(text.getCaretOffset());
    int step = next ? 1 : -1;
    // The start-of-run test is the same as in findConflict: a changed line whose line above is
    // unchanged.
    for (int i = caretLine + step; i >= 0 && i < lines.size(); i += step) {
      boolean changed = leftMatch[i] < 0 || rightMatch[i] < 0;
      boolean previousChanged = i > 0 && (leftMatch[i - 1] < 0 || rightMatch[i - 1] < 0);
      if (changed && !previousChanged) {
        return i;
      }
    }
    return -1;
  }

  public void goToLine(int line) {
    StyledText text = merged.getStyledText();
    // The line is clamped, so a negative line goes to the first line and one past the end goes to
    // the last.
    text.setCaretOffset(text.getOffsetAtLine(Math.max(0, Math.min(line, text.getLineCount() - 1))));
    text.showSelection();
    firePosition();
  }

  /**
   * Replaces the conflict block at the caret by its left part, its right part, or both in the
   * order the mode gives.
   */
  public boolean resolve(ResolveMode mode) {
    StyledText text = merged.getStyledText();
    int line = text.getLineAtOffset(text.getCaretOffset());
    // Returns false and leaves the text untouched when the caret is not inside a conflict block.
    if (!isConflictRow(line)) {
      return false;
    }
    // The block is widened to the whole run of flagged rows around the caret line. Its first and
    // last lines are the marker lines and are dropped.
    int first = line;
    while (isConflictRow(first - 1)) {
      first--;
    }
    int last = line;
    while (isConflictRow(last + 1)) {
      last++;
    }
    // Without a "=======" line the separator stops at last, so everything inside the block goes to
    // the left part and the right part stays empty.
    int separator = first + 1;
    while (separator < last && !getLabel(separator).endsWith("=======")) {
      separator++;
    }
    List leftPart = new ArrayList();
    for (int i = first + 1; i < separator; i++) {
      leftPart.add(getLabel(i));
    }
    List rightPart = new ArrayList();
    for (int i = separator + 1; i < last; i++) {
      rightPart.add(getLabel(i));
    }
    // LEFT keeps only the left part and RIGHT only the right part. RIGHT_LEFT gives right then
    // left, and any other mode gives left then right.
    List lines = new ArrayList();
    if (mode != ResolveMode.RIGHT) {
      lines.addAll(mode == ResolveMode.RIGHT_LEFT ? rightPart : leftPart);
    }
    if (mode != ResolveMode.LEFT) {
      lines.addAll(mode == ResolveMode.RIGHT_LEFT ? leftPart : rightPart);
    }
    int start = text.getOffsetAtLine(first);
    // Ending at the start of the next line also replaces the block's trailing delimiter. The
    // text's last line has none, so the end is the character count.
    int end = last + 1 < text.getLineCount() ? text.getOffsetAtLine(last + 1) : text.getCharCount();
    String replacement = join(lines);
    // The delimiter is put back only when a line follows and something replaces the block. An
    // empty replacement removes the block without leaving a blank line.
    if (last + 1 < text.getLineCount() && lines.size() > 0) {
      replacement += text.getLineDelimiter();
    }
    // The replacement goes through the text listeners, so it is recorded as one undoable edit and
    // the rows are styled again.
    text.replaceTextRange(start, end - start, replacement);
    text.setCaretOffset(start);
    return true;
  }

  public int size() {
    return rows.size();
  }

  public String getLabel(int index) {
    // Labels are read from the widget, not from MergeRow.getText.
    return merged.getStyledText().getLine(index);
  }

  public Object getRow(int index) {
    return rows.get(index);
  }

  void updateRows() {
    StyledText text = merged.getStyledText();
    int count = text.getLineCount();
    // Rows are trimmed or padded to the line count. New rows start with empty text and no conflict
    // flag until the styler runs.
    while (rows.size() > count) {
      rows.remove(rows.size() - 1);
    }
    while (rows.size() < count) {
      rows.add(new MergeRow(""));
    }
    // The panel serves the styler as both the label source and the row sequence.
    styler.resolve(this, this);
    for (int i = 0; i < count; i++) {
      // A null background restores the default for lines that are not in a conflict.
      text.setLineBackground(i, 1, ((MergeRow)rows.get(i)).isConflict() ? conflictColor : null);
    }
  }

  /**
   * Indices out of range count as not conflicting, which is what stops the block scans at -1 and
   * past the last row.
   */
  private boolean isConflictRow(int index) {
    return index >= 0 && index < rows.size() && ((MergeRow)rows.get(index)).isConflict();
  }

  private void replay(List from, List to) {
    if (from.isEmpty()) {
      return;
    }
    // The newest edit's inserted text is put back to the replaced text. Undoing {"5", "ab", "x"}
    // replaces 1 character at 5 with "ab", sets the caret to 7 and pushes {"5", "x", "ab"}.
    String[] edit = (String[])from.remove(from.size() - 1);
    int start = Integer.parseInt(edit[0]);
    StyledText text = merged.getStyledText();
    replaying = true;
    try {
      text.replaceTextRange(start, edit[2].length(), edit[1]);
    }
    finally {
      // The flag is reset even if the replacement throws, or later edits would go unrecorded.
      replaying = false;
    }
    text.setCaretOffset(start + edit[1].length());
    to.add(new String[] {edit[0], edit[2], edit[1]});
  }

  void firePosition() {
    if (positionListener == null) {
      return;
    }
    StyledText text = merged.getStyledText();
    int offset = text.getCaretOffset();
    int line = text.getLineAtOffset(offset);
    // Line and column are one-based.
    positionListener.scrolled(line + 1, offset - text.getOffsetAtLine(line) + 1);
  }

  private static Composite createColumn(Composite parent) {
    Composite column = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    // Zero margins let the title and the pane fill the column.
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    column.setLayout(layout);
    return column;
  }

  private static EditorPane createPane(Composite column, boolean editable) {
    EditorPane pane = new EditorPane(column, editable);
    pane.getStyledText().setLayoutData(new GridData(GridData.FILL_BOTH));
    return pane;
  }

  /**
   * The layout is the three pane weights, comma separated; anything else gives equal panes.
   */
  private static int[] parseWeights(String layout) {
    int[] weights = {1, 1, 1};
    if (layout == null) {
      return weights;
    }
    String[] parts = layout.split(",");
    if (parts.length != 3) {
      return weights;
    }
    try {
      for (int i = 0; i < 3; i++) {
        // Values below 1 are raised to 1, so "0,2,-3" gives {1,2,1}.
        weights[i] = Math.max(1, Integer.parseInt(parts[i].trim()));
      }
    }
    catch (NumberFormatException e) {
      // A fresh array is returned, since weights may already be partly overwritten. For example,
      // "2,x,2" gives equal panes.
      return new int[] {1, 1, 1};
    }
    return weights;
  }

  /**
   * Lines are joined with '\n' and nothing after the last line. An empty list gives "".
   */
  private static String join(List lines) {
    StringBuilder result = new StringBuilder();
    for (Iterator it = lines.iterator(); it.hasNext();) {
      result.append((String)it.next());
      if (it.hasNext()) {
        result.append('\n');
      }
    }
    return result.toString();
  }
}
