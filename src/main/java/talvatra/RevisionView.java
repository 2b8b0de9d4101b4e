/*
 * Blame view that colors lines with one of three highlighters (selection, changes or branches) and
 * tracks which one is active. A selection-model listener switches the active highlighter. A
 * CurrentHighlighterSource reads the active one on demand for the base view. setModel loads a
 * blame model and resets all three highlighters to its revisions. getPosition and setPosition save
 * and restore scrolling as TOP, BOTTOM or a ScrollPosition.
 */
package talvatra;

import java.text.DateFormat;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionView extends BlameViewBase {

    private final HighlighterSource highlighterSource;

    final SelectionHighlighter selectionHighlighter;
    final ChangesHighlighter changesHighlighter;
    final BranchHighlighter branchHighlighter;

	private final RevisionSelectionModel selectionModel;

    AbstractHighlighter currentHighlighter;

    /**
     * The selection highlighter is built before the view because the base constructor takes it as
     * an argument.
     */
    public static RevisionView create(@NotNull Composite parent, @NotNull RevisionLabeler labeler, @NotNull DisplayHost style, @NotNull RevisionSelectionModel selectionModel, @NotNull DateFormat dateFormat, @NotNull SelectionMenuPopulator menuListener, @NotNull SyntaxHighlightingSettings syntaxHighlightingSettings, boolean useInterpolatedColors) {
        Display display = parent.getDisplay();
        ColorScheme colorScheme = style.createWindow(display);
        TextFormatter textFormatter = style.getTextFormatter();

        SelectionHighlighter selectionHighlighter = new SelectionHighlighter(colorScheme, display);

        return new RevisionView(parent, selectionHighlighter, labeler, colorScheme, useInterpolatedColors, textFormatter, selectionModel, dateFormat, menuListener, syntaxHighlightingSettings);
    }

    private RevisionView(@NotNull Composite parent, @NotNull SelectionHighlighter selectionHighlighter, @NotNull RevisionLabeler revisionLabeler, @NotNull ColorScheme colorScheme, boolean useInterpolatedColors, @NotNull TextFormatter textFormatter, @NotNull RevisionSelectionModel selectionModel, @NotNull DateFormat dateFormat, @NotNull SelectionMenuPopulator menuContributor, @NotNull SyntaxHighlightingSettings syntaxHighlightingSettings) {
        super(parent, selectionHighlighter, revisionLabeler, colorScheme, true, useInterpolatedColors, textFormatter, menuContributor, syntaxHighlightingSettings);

        this.selectionModel = selectionModel;

        Display display = parent.getDisplay();
        this.selectionHighlighter = selectionHighlighter;
        this.changesHighlighter = new ChangesHighlighter(colorScheme, display);
        this.branchHighlighter = new BranchHighlighter(colorScheme, display);
        // The selection highlighter stays active until a listener event switches to another one.
        this.currentHighlighter = this.selectionHighlighter;
        
        this.highlighterSource = new CurrentHighlighterSource(this);
        
        // Every later highlighter switch comes through ViewListenerAdapter from here.
        this.selectionModel.addListener(new ViewListenerAdapter(this));
    }

    @Override
    protected void onDispose() {
        // The view disposes all three highlighters, including the one that create built.
        this.selectionHighlighter.dispose();
        this.changesHighlighter.dispose();
        this.branchHighlighter.dispose();
    }

    public void setModel(@NotNull BlameModel model, @NotNull String title) {
        setContent(model, title);
        selectionModel.setBlameModel(model);

        // Resetting the selection highlighter also selects the model's last revision.
        this.selectionHighlighter.setRevisions(model);
        this.changesHighlighter.setRevisions(model);
        this.branchHighlighter.setRevisions(model);

        getEditorPane().redraw();
        // The source is handed over only after the highlighters know the new revisions.
        setHighlighterSource(this.highlighterSource);
    }

    public void selectRevision(@Nullable BlameRevision revision) {
        // Changes only the selection highlighter's state; it neither makes that highlighter active
        // nor redraws.
        selectionHighlighter.setSelected(revision);
    }

    public void addViewListener(ScrollListener listener) {
        getEditorPane().addScrollListener(listener);
    }

    @SuppressWarnings("SimplifiableIfStatement")
	public ScrollMarker getPosition() {
        EditorPane viewer = getEditorPane();
        int topLine = viewer.getTopLine();
        // Edge positions are reported as the TOP and BOTTOM markers rather than as line numbers.
        if (topLine == 0) {
            if (TOP != null) {
                return TOP;
            }
        } else if (topLine >= viewer.getMaxTopLine()) {
            if (BOTTOM != null) {
                return BOTTOM;
            }
        } else {
            // Otherwise the view keeps the line at the vertical middle of the client area plus the
            // horizontal offset; when no line is there, it reports TOP.
            Integer topRevisionIndex = viewer.getLineAt(viewer.getClientArea().height / 2);
            if (topRevisionIndex == null) {
                if (TOP != null) {
                    return TOP;
                }
            } else {
                int offsetHorizontal = viewer.getHorizontalOffset();
                ScrollPosition position = new ScrollPosition(topRevisionIndex, offsetHorizontal);
                if (position != null) {
                    return position;
                }
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public void setPosition(@NotNull ScrollMarker position) {
        EditorPane viewer = getEditorPane();
        // Markers are compared by identity, so only the shared TOP and BOTTOM instances match.
        if (position == TOP) {
            viewer.setTopLine(0);
        } else if (position == BOTTOM) {
            viewer.setTopLine(Integer.MAX_VALUE);
        } else if (position instanceof ScrollPosition) {
            ScrollPosition annotatePosition = (ScrollPosition) position;
            viewer.scrollTo(annotatePosition.getLine(), annotatePosition.getOffset());
        }
    }

    void setHighlighter(@NotNull AbstractHighlighter highlighter) {
        // The pane gets the highlighter first. Then the field that CurrentHighlighterSource reads
        // is set, and the source is handed to the base view again.
        getEditorPane().setHighlighter(highlighter);

        currentHighlighter = highlighter;
        setHighlighterSource(highlighterSource);
    }

    /**
     * Shared sentinel positions that carry no data and are recognized only by identity.
     */
    public static final ScrollMarker TOP = new ScrollMarker();
    public static final ScrollMarker BOTTOM = new ScrollMarker();
}
