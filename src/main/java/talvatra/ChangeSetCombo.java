package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * A labelled drop-down of change set names, chosen by index.
 */
final class ChangeSetCombo extends ComboBoxField {

	public ChangeSetCombo(String labelText, @NotNull Composite parent) {
		super(labelText, parent);
	}

	public int getSelectedIndex() {
		// Returns -1 when nothing is selected, as the SWT Combo does.
		return getControl().getSelectionIndex();
	}

	public void setSelectedIndex(int index) {
		getControl().select(index);
	}

	public void setItems(@NotNull List labels) {
		// Replaces all items; every label must be a String or the array store fails.
		getControl().setItems((String[]) labels.toArray(new String[labels.size()]));
	}

	public void setReady(boolean ready) {
		setEnabled(ready);
	}

	public void setListener(@NotNull BindingContext context) {
		bind(context);
	}

	@NotNull
	public Combo getCombo() {
		return getControl();
	}

	public void confirmSelection() {
		dispose();
	}
}
