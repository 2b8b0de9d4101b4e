package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColorValue;

/**
 * The editor's colours: those of its text and background, and the colour of each syntax highlight.
 */
final class ColorSettings {
	/**
	 * Labels of all rows in creation order, handed to the document by
	 * loadSettings(BindingContext).
	 */
	private final List labels = new ArrayList();
	/**
	 * One selector per highlight; a HashMap, so loading and saving visit them in no fixed order.
	 */
	private final Map highlightSelectors = new HashMap();
	private ColorSelector foreground;
	private ColorSelector background;

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Composite panel = new Composite(parent, SWT.NONE);
		// Two columns: each row is a label followed by its colour button.
		panel.setLayout(new GridLayout(2, false));
		// Text and background come first, then one row per highlight in the order of
		// Highlight.ALL.
		this.foreground = createSelector("Text:", panel);
		this.background = createSelector("Background:", panel);
		for (Iterator it = Highlight.ALL.iterator(); it.hasNext();) {
			final Highlight highlight = (Highlight) it.next();
			this.highlightSelectors.put(highlight, createSelector(SyntaxLabels.getLabel(highlight) + ":", panel));
		}
		return panel;
	}

	/**
	 * Gives the labels their mnemonics in the document.
	 */
	public void loadSettings(@NotNull BindingContext document) {
		for (Iterator it = this.labels.iterator(); it.hasNext();) {
			document.add((Label) it.next());
		}
	}

	/**
	 * createControl must have run first; before that the selectors are null.
	 */
	public void loadSettings(@NotNull ColorSettings2 colors, @NotNull SyntaxHighlightingSettings syntax) {
		// A null stored colour leaves the button showing its previous colour.
		this.foreground.setColor(colors.getForeground());
		this.background.setColor(colors.getBackground());
		for (Iterator it = this.highlightSelectors.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			((ColorSelector) entry.getValue()).setColor(syntax.getStyle((Highlight) entry.getKey()));
		}
	}

	/**
	 * Text and background stay unset, so they keep the system colours, until a colour is picked.
	 */
	public void saveSettings(@NotNull ColorSettings2 colors, @NotNull SyntaxHighlightingSettings syntax) {
		colors.setForeground(this.foreground.getColor());
		colors.setBackground(this.background.getColor());
		for (Iterator it = this.highlightSelectors.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			final ColorValue color = ((ColorSelector) entry.getValue()).getColor();
			// A highlight whose button has no colour keeps its stored style.
			if (color != null) {
				syntax.setStyle((Highlight) entry.getKey(), color);
			}
		}
	}

	private ColorSelector createSelector(String text, Composite parent) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		this.labels.add(label);
		return new ColorSelector(parent);
	}
}
