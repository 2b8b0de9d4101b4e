package talvatra;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.Named;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled drop-down choice among values. A value shows its Named text, a text given with it, or
 * else its string form; a disabled value stays in order but is not offered.
 */
public class ComboBoxField extends AbstractEditor implements LabeledControl {
	public static ComboBoxField create(String label, @NotNull Composite parent) {
		return new ComboBoxField(label, parent);
	}

	/**
	 * trackGroup is ignored.
	 */
	public static ComboBoxField create(String label, TrackGroup trackGroup, @NotNull Composite parent) {
		return new ComboBoxField(label, parent);
	}

	private final Label label;
	private final Combo combo;
	/**
	 * values and texts are parallel lists: index i of one belongs to index i of the other.
	 */
	private final List values = new ArrayList();
	private final List texts = new ArrayList();
	private final List disabled = new ArrayList();
	/**
	 * The enabled values in order; combo item i stands for shown.get(i), not values.get(i).
	 */
	private final List shown = new ArrayList();

	public ComboBoxField(String labelText, @NotNull Composite parent) {
		if (labelText != null) {
			this.label = new Label(parent, SWT.NONE);
			this.label.setText(labelText);
		} else {
			this.label = null;
		}
		this.combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		AbstractEditor.setEditor(this, this.combo);
		this.combo.addListener(SWT.Selection, new ToggleListener(this));
	}

	public void addItem(Object value) {
		// A null value shows as "null".
		addItem(value instanceof Named ? ((Named) value).getValue() : String.valueOf(value), value);
	}

	/**
	 * The first value added is chosen.
	 */
	public void addItem(String text, Object value) {
		// Duplicates are kept, but indexOf and select only ever find the first equal one.
		values.add(value);
		texts.add(text);
		rebuild();
	}

	public void addOption(Object value) {
		addItem(value);
	}

	public void addOption(String text, Object value) {
		addItem(text, value);
	}

	public void add(String text, Object value) {
		addItem(text, value);
	}

	/**
	 * Offers the values added so far again, keeping the choice when it is still offered.
	 */
	public void populate() {
		rebuild();
	}

	public void refresh() {
		rebuild();
	}

	public void initialize() {
		rebuild();
	}

	public boolean hasOption(Object value) {
		return values.contains(value);
	}

	@NotNull
	public List getItems() {
		return new ArrayList(values);
	}

	public Object getSelected() {
		int index = combo.getSelectionIndex();
		// Returns null when nothing is chosen, including when every value is disabled.
		return index >= 0 && index < shown.size() ? shown.get(index) : null;
	}

	public Object getValue() {
		return getSelected();
	}

	public Object getSelectedItem() {
		return getSelected();
	}

	public Object getSelection() {
		return getSelected();
	}

	public Object getSelectedOption() {
		return getSelected();
	}

	public Object getSelectedValue() {
		return getSelected();
	}

	/**
	 * A value that is not offered leaves the choice as it is.
	 */
	public void select(Object value) {
		int index = shown.indexOf(value);
		// Choosing the value already chosen does nothing, so dispose() runs only on a real change.
		if (index < 0 || index == combo.getSelectionIndex()) {
			return;
		}
		combo.select(index);
		dispose();
	}

	public void setValue(Object value) {
		select(value);
	}

	public void setSelected(Object value) {
		select(value);
	}

	public void setSelectedItem(Object value) {
		select(value);
	}

	public void setSelection(Object value) {
		select(value);
	}

	public boolean isItemEnabled(Object value) {
		return values.contains(value) && !disabled.contains(value);
	}

	/**
	 * Disabling the chosen value chooses the first value still offered.
	 */
	public void setItemEnabled(Object value, boolean enabled) {
		// Unknown values and calls that change nothing return early, without a rebuild.
		if (enabled == isItemEnabled(value) || !values.contains(value)) {
			return;
		}
		if (enabled) {
			disabled.remove(value);
		} else {
			disabled.add(value);
		}
		rebuild();
	}

	public void setOptionEnabled(Object value, boolean enabled) {
		setItemEnabled(value, enabled);
	}

	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public void setText(String text) {
		combo.setText(text != null ? text : "");
	}

	@NotNull
	public final Combo getControl() {
		return combo;
	}

	@Override
	public void setDocument(BindingContext context) {
		if (label != null) {
			context.add(label);
		}
	}

	@Override
	public Control getEditorControl() {
		return combo;
	}

	@Override
	public Control getTextControl() {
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

	public Label getLabel() {
		return label;
	}

	public Control getField() {
		return combo;
	}

	public boolean isFillVertical() {
		return false;
	}

	private void rebuild() {
		// Read before shown is cleared, since getSelected maps the combo index through shown.
		Object selected = getSelected();
		shown.clear();
		List items = new ArrayList();
		for (int i = 0; i < values.size(); i++) {
			if (!disabled.contains(values.get(i))) {
				shown.add(values.get(i));
				items.add(texts.get(i));
			}
		}
		combo.setItems((String[]) items.toArray(new String[items.size()]));
		// Keeps the previous choice by equals; if it is no longer offered, the first offered value
		// is chosen.
		int index = shown.indexOf(selected);
		if (index < 0 && !shown.isEmpty()) {
			index = 0;
		}
		if (index >= 0) {
			combo.select(index);
		}
		// Compared by identity, so an equal but distinct object also counts as a change. When
		// nothing is offered, dispose() always runs.
		if (index < 0 || shown.get(index) != selected) {
			dispose();
		}
	}
}
