package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutHelper;

/**
 * An editable combo box input: the text can be typed or picked from the items. Every change of
 * the text runs refresh, which tells the editor's listeners.
 */
public class ComboField extends InputBase {
	private final Combo combo;

	public ComboField(String label, @NotNull Composite parent) {
		super(label, parent);
		this.combo = new Combo(parent, SWT.DROP_DOWN);
		AbstractEditor.setEditor(this, this.combo);
		setTrimChars(" \t");
	}

	@Override
	protected String getValue() {
		return combo.getText();
	}

	@Override
	public void setText(String text) {
		combo.setText(text != null ? text : "");
	}

	@Override
	protected void addListeners() {
		// Modify also fires when the text is set in code, so setText, setItems and reset all end
		// in refresh().
		combo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				refresh();
			}
		});
		combo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				onIndexChanged(combo.getSelectionIndex());
			}
		});
	}

	protected void refresh() {
		dispose();
	}

	/**
	 * Told the index of an item picked from the list. Intentionally empty.
	 */
	public void onIndexChanged(int index) {
	}

	@Override
	public Control getDisplayControl() {
		return combo;
	}

	@NotNull
	public final Combo getCombo() {
		return combo;
	}

	@Override
	protected void updateEnabled() {
		boolean enabled = isEnabled();
		if (label != null) {
			label.setEnabled(enabled);
		}
		combo.setEnabled(enabled);
	}

	/**
	 * Replaces the items; with keepText the typed text stays, otherwise the text is cleared.
	 */
	public void setItems(@NotNull List items, boolean keepText) {
		// Saved before removeAll so keepText can put it back.
		String text = combo.getText();
		combo.removeAll();
		for (Iterator i = items.iterator(); i.hasNext();) {
			// A null item shows as "null".
			combo.add(String.valueOf(i.next()));
		}
		combo.setText(keepText ? text : "");
	}

	public void addItem(@NotNull String item) {
		combo.add(item);
	}

	/**
	 * Picks the item with this text, if there is one.
	 */
	public void selectText(String text) {
		// A null text is looked up as the empty string.
		int index = combo.indexOf(text != null ? text : "");
		if (index >= 0) {
			combo.select(index);
		}
	}

	public void select(String text) {
		selectText(text);
	}

	public String getSelectedName() {
		return getText();
	}

	public String getSelectedValue() {
		return getText();
	}

	@Override
	public void clear() {
		combo.removeAll();
	}

	public void reset() {
		setText("");
	}

	public void setVisibleCount(int count) {
		combo.setVisibleItemCount(count);
	}

	/**
	 * The width is given in characters of the combo's font.
	 */
	public void setVisibleWidth(int characters) {
		Diagnostics.check(characters > 0);
		// The GC holds a native resource, so it is disposed even if reading the metrics throws.
		GC gc = new GC(combo);
		int charWidth;
		try {
			charWidth = gc.getFontMetrics().getAverageCharWidth();
		} finally {
			gc.dispose();
		}
		Point size = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Width is characters times the font's average char width: 20 characters at 7 px give 140
		// px. The height stays the combo's own preferred height.
		LayoutHelper.setPreferredSize(combo, new Point(characters * charWidth, size.y));
	}
}
