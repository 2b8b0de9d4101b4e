package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.app.gui.SwtThreads;

/**
 * The two text sides of a compare window: titles above two editor panes whose changed lines are
 * coloured, with the list of changes and the number of changes for the status bar.
 */
public final class DiffTextPanel {
  private final DiffColors colors = new DiffColors();
  private final Composite control;
  private final Label leftTitle;
  private final Label rightTitle;
  private final EditorPane leftView;
  private final EditorPane rightView;
  private final StyledTextDocument leftDocument;
  private final StyledTextDocument rightDocument;
  private CompareOptions options;
  private final List positionListeners = new ArrayList();
  private final List countListeners = new ArrayList();
  private List changes = new ArrayList();

  public DiffTextPanel(Composite parent, boolean showTitles, boolean linkScrolling, EditorSettings context, ColorSettings2 colors, CompareOptions options) {
    this.options = options != null ? options : CompareOptions.DEFAULT;
    control = new Composite(parent, SWT.NONE);
    // Two equal columns: the titles fill the first row, the panes the second, in creation order.
    final GridLayout layout = new GridLayout(2, true);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    control.setLayout(layout);

    leftTitle = new Label(control, SWT.NONE);
    rightTitle = new Label(control, SWT.NONE);
    leftTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    rightTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    ((GridData) leftTitle.getLayoutData()).exclude = !showTitles;
    ((GridData) rightTitle.getLayoutData()).exclude = !showTitles;
    leftTitle.setVisible(showTitles);
    rightTitle.setVisible(showTitles);

    leftView = createView(colors);
    rightView = createView(colors);
    leftDocument = new StyledTextDocument(leftView.getStyledText());
    rightDocument = new StyledTextDocument(rightView.getStyledText());
    if (linkScrolling) {
      // Linking needs both panes, so it comes after both are created.
      ScrollSync.link(new EditorPane[] {leftView, rightView});
    }
  }

  private EditorPane createView(ColorSettings2 colors) {
    final EditorPane view = new EditorPane(control, false);
    final StyledText text = view.getStyledText();
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    text.setFont(SwtThreads.getResources().getMonospaceFont());
    if (colors != null && colors.getForeground() != null) {
      text.setForeground(SwtThreads.getResources().getColor(colors.getForeground()));
    }
    if (colors != null && colors.getBackground() != null) {
      text.setBackground(SwtThreads.getResources().getColor(colors.getBackground()));
    }
    text.addCaretListener(new CaretListener() {
      public void caretMoved(CaretEvent event) {
        final int line = text.getLineAtOffset(event.caretOffset);
        // The column is the caret offset minus the offset where its line starts.
        firePosition(line, event.caretOffset - text.getOffsetAtLine(line));
      }
    });
    return view;
  }

  public Control getControl() {
    return control;
  }

  public void setLeftTitle(String title) {
    leftTitle.setText(title != null ? title : "");
  }

  public void setRightTitle(String title) {
    rightTitle.setText(title != null ? title : "");
  }

  public EditorPane getLeftView() {
    return leftView;
  }

  public EditorPane getRightView() {
    return rightView;
  }

  public ChangeDocument getLeftDocument() {
    return leftDocument;
  }

  public ChangeDocument getRightDocument() {
    return rightDocument;
  }

  /**
   * The changes as left ranges of lines, each with its right partner.
   */
  public List getChanges() {
    return changes;
  }

  public void addSetter(ScrollListener positionListener) {
    positionListeners.add(positionListener);
  }

  public void addCountListener(ChangeCountObserver countListener) {
    countListeners.add(countListener);
    // A new listener is told the current count at once.
    countListener.countChanged(changes.size());
  }

  public void clear() {
    leftView.setText("");
    rightView.setText("");
    // Clearing also tells the count listeners there are zero changes.
    setChanges(new ArrayList());
  }

  /**
   * A side with inline mode CHARACTERS may be edited. With updateTitles the names replace the
   * titles.
   */
  public void setContent(List leftLines, List rightLines, InlineDiffMode leftMode, InlineDiffMode rightMode, ChangeScrollMode scrollMode, boolean updateTitles, String leftName, String rightName) {
    // Read before setText, which may scroll. PRESERVE gives this left top line to both sides.
    final int leftTop = leftView.getTopLine();
    leftView.setText(join(leftLines));
    rightView.setText(join(rightLines));
    // Only a side in CHARACTERS mode may be edited.
    leftView.getStyledText().setEditable(leftMode == InlineDiffMode.CHARACTERS);
    rightView.getStyledText().setEditable(rightMode == InlineDiffMode.CHARACTERS);
    if (updateTitles) {
      setLeftTitle(leftName);
      setRightTitle(rightName);
    }
    List hunks;
    try {
      hunks = compare(leftLines, rightLines);
    } catch (CompareException e) {
      hunks = new ArrayList();
    }
    setChanges(hunks);
    markChanges(hunks);

    if (!hunks.isEmpty() && scrollMode == ChangeScrollMode.TO_FIRST_CHANGE) {
      showChange((Range) hunks.get(0));
    } else if (!hunks.isEmpty() && scrollMode == ChangeScrollMode.TO_LAST_CHANGE) {
      showChange((Range) hunks.get(hunks.size() - 1));
    } else if (scrollMode == ChangeScrollMode.PRESERVE) {
      leftView.setTopLine(leftTop);
      rightView.setTopLine(leftTop);
    }
  }

  /**
   * Compares the texts as they are now with the new options, leaving the texts as they are.
   */
  public void setOptions(CompareOptions options) {
    this.options = options;
    List hunks;
    try {
      // Compares the text read back from the panes, so edits on an editable side count.
      hunks = compare(lines(leftView), lines(rightView));
    } catch (CompareException e) {
      hunks = new ArrayList();
    }
    // Old marks are cleared first, since the new compare may find fewer changes.
    clearMarks(leftView);
    clearMarks(rightView);
    setChanges(hunks);
    markChanges(hunks);
  }

  private static void clearMarks(EditorPane view) {
    final StyledText text = view.getStyledText();
    // A null colour resets every line to the pane's background.
    text.setLineBackground(0, text.getLineCount(), null);
  }

  private static List lines(EditorPane view) {
    final StyledText text = view.getStyledText();
    // StyledText.getLine gives a line without its line delimiter.
    final List lines = new ArrayList(text.getLineCount());
    for (int i = 0; i < text.getLineCount(); i++) {
      lines.add(text.getLine(i));
    }
    return lines;
  }

  public void showChange(Range change) {
    // Three lines above the change stay in view when there is room.
    leftView.setTopLine(Math.max(0, change.getStart() - 3));
    rightView.setTopLine(Math.max(0, change.getPartner().getStart() - 3));
  }

  private List compare(List leftLines, List rightLines) throws CompareException {
    // One table for both sides, so equal lines get equal ids.
    final NameTable table = new NameTable();
    final String[] left = (String[]) leftLines.toArray(new String[leftLines.size()]);
    final String[] right = (String[]) rightLines.toArray(new String[rightLines.size()]);
    final DiffInput input = new DiffInput(ids(left, table), ids(right, table), left, right);
    final StringHasher hasher = new StringHasher(options.getHashMode(), options.getHashMode(), options.getHashOption());
    final NoOpProgress monitor = new NoOpProgress();
    final List syncPoints = new SyncPointFinder(input, hasher, monitor).find();
    final HunkScorer scorer = options.getAlgorithmFactory().create(options.getAlgorithmKind()).createScorer();
    return HunkBuilder.build(input, syncPoints, new HashSet(), scorer, monitor);
  }

  private static int[] ids(String[] lines, NameTable table) {
    final int[] ids = new int[lines.length];
    for (int i = 0; i < lines.length; i++) {
      ids[i] = table.getId(lines[i]);
    }
    return ids;
  }

  private void markChanges(List hunks) {
    for (Iterator it = hunks.iterator(); it.hasNext();) {
      final Range left = (Range) it.next();
      final Range right = left.getPartner();
      // An empty left range is an insertion, an empty right range a deletion, else a change; both
      // sides get the same colour.
      final Color color = left.getLength() == 0 ? colors.getInsertLineColor() : right.getLength() == 0 ? colors.getDeleteLineColor() : colors.getModifiedLineColor();
      mark(leftView, left, color);
      mark(rightView, right, color);
    }
  }

  private static void mark(EditorPane view, Range range, Color color) {
    final StyledText text = view.getStyledText();
    final int start = Math.min(range.getStart(), text.getLineCount() - 1);
    final int count = Math.min(range.getEnd(), text.getLineCount()) - start;
    if (count > 0) {
      text.setLineBackground(start, count, color);
    }
  }

  private void setChanges(List hunks) {
    // The list is replaced, not copied; count listeners get its new size.
    changes = hunks;
    for (Iterator it = countListeners.iterator(); it.hasNext();) {
      ((ChangeCountObserver) it.next()).countChanged(hunks.size());
    }
  }

  void firePosition(int line, int column) {
    for (Iterator it = positionListeners.iterator(); it.hasNext();) {
      ((ScrollListener) it.next()).scrolled(line, column);
    }
  }

  private static String join(List lines) {
    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < lines.size(); i++) {
      // String.valueOf turns a null line into the text "null".
      final String line = String.valueOf(lines.get(i));
      builder.append(line);
      // A newline goes only between lines without their own ending: ["a\n", "b"] and ["a", "b"]
      // both give "a\nb".
      if (i < lines.size() - 1 && !line.endsWith("\n") && !line.endsWith("\r")) {
        builder.append('\n');
      }
    }
    return builder.toString();
  }
}
