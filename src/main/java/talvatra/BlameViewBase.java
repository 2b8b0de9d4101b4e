package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Blame view: a column with each line's revision label, the text, and a color strip over all
 * lines. Line backgrounds come from the highlighter the highlighter source gives.
 */
public abstract class BlameViewBase {
	private final Composite control;
	private final StyledText labels;
	private final EditorPane editorPane;
	private final ColorStripWidget colorStrip;
	private final RevisionLabeler labeler;
	private final SelectionMenuPopulator menuContributor;
	private BlameModel model;
	private String title;
	private HighlighterSource highlighterSource;

	protected BlameViewBase(@NotNull Composite parent, @NotNull AbstractHighlighter highlighter, @NotNull RevisionLabeler labeler, @NotNull ColorScheme colorScheme, boolean showLabels, boolean useInterpolatedColors, @NotNull TextFormatter textFormatter, @NotNull SelectionMenuPopulator menuContributor, @NotNull SyntaxHighlightingSettings syntaxHighlightingSettings) {
		this.labeler = labeler;
		this.menuContributor = menuContributor;

		control = new Composite(parent, SWT.NONE);
		// Three columns: revision labels, text and color strip.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		control.setLayout(layout);

		labels = new StyledText(control, SWT.MULTI | SWT.READ_ONLY);
		// Disabled, the label column takes no keyboard focus or selection.
		labels.setEnabled(false);
		labels.setBackground(colorScheme.getBackground());
		labels.setForeground(colorScheme.getForeground());
		GridData labelData = new GridData(SWT.FILL, SWT.FILL, false, true);
		// Hidden labels are also excluded from the layout, so they take no width.
		labelData.exclude = !showLabels;
		labels.setLayoutData(labelData);
		labels.setVisible(showLabels);

		editorPane = new EditorPane(control, false);
		editorPane.setHighlighter(highlighter);
		final StyledText text = editorPane.getStyledText();
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Both columns use one font so their lines have the same height and stay aligned.
		text.setFont(labels.getFont());
		text.addLineBackgroundListener(new LineBackgroundListener() {
			public void lineGetBackground(LineBackgroundEvent event) {
				// A text line's background comes from the blame line at the same index.
				event.lineBackground = getLineBackground(text.getLineAtOffset(event.lineOffset));
			}
		});
		editorPane.addScrollListener(new ScrollListener() {
			public void scrolled(int first, int last) {
				// Keeps the label column scrolled to the same first line as the text.
				labels.setTopIndex(first);
			}
		});
		text.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				showMenu(event);
			}
		});

		colorStrip = new ColorStripWidget(control);
		GridData stripData = new GridData(SWT.FILL, SWT.FILL, false, true);
		stripData.widthHint = 12;
		colorStrip.setLayoutData(stripData);

		// Gives subclasses the chance to release what they hold when the composite is disposed.
		control.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				onDispose();
			}
		});
	}

	protected abstract void onDispose();

	@NotNull
	public final Control getControl() {
		return control;
	}

	@NotNull
	public final StyledText getTextControl() {
		return editorPane.getStyledText();
	}

	/**
	 * The line shown at y pixels below the top of the text, or null where none is shown.
	 */
	@Nullable
	public final BlameLine getLineAt(int y) {
		final Integer index = editorPane.getLineAt(y);
		return index != null ? getLine(index.intValue()) : null;
	}

	/**
	 * The line the caret is on, or null while no content is shown.
	 */
	@Nullable
	public final BlameLine getCaretLine() {
		final StyledText text = editorPane.getStyledText();
		return getLine(text.getLineAtOffset(text.getCaretOffset()));
	}

	/**
	 * The line at the index, or null where none is shown.
	 */
	@Nullable
	public final BlameLine getLine(int index) {
		return model != null && index >= 0 && index < model.getLines().size() ? (BlameLine) model.getLines().get(index) : null;
	}

	@NotNull
	protected final EditorPane getEditorPane() {
		return editorPane;
	}

	@Nullable
	public final String getTitle() {
		return title;
	}

	protected final void setContent(@NotNull BlameModel model, @NotNull String title) {
		this.model = model;
		this.title = title;
		StringBuilder labelText = new StringBuilder();
		StringBuilder lineText = new StringBuilder();
		for (Iterator it = model.getLines().iterator(); it.hasNext();) {
			BlameLine line = (BlameLine) it.next();
			// A line without revision gets an empty label, so label lines and text lines stay
			// paired one to one.
			labelText.append(line.getRevision() != null ? labeler.formatLabel(line.getRevision()) : "").append(' ');
			lineText.append(line.getText());
			// Separators go only between lines: n lines give n-1 newlines and no empty last line.
			if (it.hasNext()) {
				labelText.append('\n');
				lineText.append('\n');
			}
		}
		labels.setText(labelText.toString());
		editorPane.setText(lineText.toString());
		// Lays the columns out again, since the label column's width follows its new text.
		control.layout(true);
	}

	protected final void setHighlighterSource(@NotNull HighlighterSource highlighterSource) {
		this.highlighterSource = highlighterSource;
		if (model != null) {
			// Without a model the strip keeps its old data and only the redraw happens.
			colorStrip.setData(model.getLines().size(), model.getLines(), new RevisionColorizer(model, highlighterSource));
		}
		// Redrawing makes the text ask for its line backgrounds again from the new highlighter.
		editorPane.redraw();
	}

	/**
	 * Shows the content again, as it is, with the current highlighter.
	 */
	public void reload() {
		// The content is set first so the strip is rebuilt from the model just shown.
		if (model != null) {
			setContent(model, title);
		}
		if (highlighterSource != null) {
			setHighlighterSource(highlighterSource);
		}
	}

	private org.eclipse.swt.graphics.Color getLineBackground(int lineIndex) {
		// Text lines beyond the model get no background.
		if (model == null || lineIndex >= model.getLines().size()) {
			return null;
		}
		// Once a source is set, its highlighter takes over from the pane's own one.
		AbstractHighlighter highlighter = highlighterSource != null ? highlighterSource.getHighlighter() : editorPane.getHighlighter();
		return highlighter != null ? highlighter.getBackground((BlameLine) model.getLines().get(lineIndex)) : null;
	}

	private void showMenu(Event event) {
		// The selection holds at most the caret's line.
		List selection = new ArrayList();
		BlameLine line = getCaretLine();
		if (line != null) {
			selection.add(line);
		}
		Menu menu = new Menu(control.getShell(), SWT.POP_UP);
		menuContributor.populateMenu(menu, selection);
		// An empty menu is disposed and the event is left alone, so no empty popup shows.
		if (menu.getItemCount() == 0) {
			menu.dispose();
			return;
		}
		// Clearing doit keeps the control's own menu from showing in place of this one.
		event.doit = false;
		menu.setLocation(event.x, event.y);
		menu.setVisible(true);
	}
}
