package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled drop-down list of items, each shown by the text that getLabel gives it; choosing an
 * item tells the editor's listeners.
 */
public abstract class UrlChooser<T> extends AbstractEditor implements LabeledControl {
	private final Label label;
	private final Combo combo;
	private final List<T> items = new ArrayList<T>();

	protected UrlChooser(String labelText, @NotNull Composite parent) {
		this(new ChooserWidget(labelText, parent, true));
	}

	protected UrlChooser(@NotNull ChooserWidget widget) {
		this.label = widget.getLabel();
		this.combo = widget.getCombo();
		AbstractEditor.setEditor(this, this.combo);
		this.combo.addListener(SWT.Selection, new ToggleListener(this));
		setEnabled(widget.isEnabled());
	}

	@NotNull
	protected abstract String getLabel(T item);

	/**
	 * The item chosen before stays chosen when the new list holds it; otherwise the first item is
	 * chosen.
	 */
	public void setItems(@NotNull List<? extends T> newItems) {
		// The choice is read before items is cleared, since getSelection indexes into items.
		T selected = getSelection();
		items.clear();
		items.addAll(newItems);
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = getLabel(items.get(i));
		}
		combo.setItems(labels);
		// indexOf matches by equals, while the check below compares identity, so an equal but
		// different instance still counts as a change.
		int index = selected != null ? items.indexOf(selected) : -1;
		if (index < 0 && !items.isEmpty()) {
			index = 0;
		}
		if (index >= 0) {
			combo.select(index);
		}
		// dispose runs, as in select, whenever the chosen item is not the same instance as before,
		// and always when the list is empty.
		if (index < 0 || items.get(index) != selected) {
			dispose();
		}
	}

	public void setValues(@NotNull List<? extends T> newItems) {
		setItems(newItems);
	}

	@NotNull
	public List<T> getItems() {
		// A copy is returned, so later calls to setItems do not show through it.
		return Collections.unmodifiableList(new ArrayList<T>(items));
	}

	public T getSelection() {
		int index = combo.getSelectionIndex();
		// Null when nothing is chosen or the index lies outside items.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public T getSelectedValue() {
		return getSelection();
	}

	public T getSelectedItem() {
		return getSelection();
	}

	public T getSelected() {
		return getSelection();
	}

	/**
	 * An item that is not in the list leaves the choice as it is.
	 */
	public void select(T item) {
		int index = items.indexOf(item);
		// Choosing the item already chosen does nothing, so dispose runs only on a real change.
		if (index < 0 || index == combo.getSelectionIndex()) {
			return;
		}
		combo.select(index);
		dispose();
	}

	public void setSelected(T item) {
		select(item);
	}

	public void setSelection(T item) {
		select(item);
	}

	public final void addChangeListener(EditorListener listener) {
		addListener(listener);
	}

	public void setSelectedValue(T item) {
		select(item);
	}

	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	@NotNull
	public final Combo getCombo() {
		return combo;
	}

	@NotNull
	public final Combo getControl() {
		return combo;
	}

	@NotNull
	public final Combo getComponent() {
		return combo;
	}

	@Override
	public void setDocument(BindingContext context) {
		// The widget may give no label; then nothing is added to the context.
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
}
