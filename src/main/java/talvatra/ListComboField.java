package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * An editable combo box whose items are given as a list; replacing them keeps the typed text.
 */
public class ListComboField extends ComboField {

	public ListComboField(String label, @NotNull Composite parent) {
		super(label, parent);
	}

	/**
	 * Replaces all items. It always passes true to the two-argument form.
	 */
	public void setItems(@NotNull List items) {
		setItems(items, true);
	}

	public int getItemCount() {
		return getCombo().getItemCount();
	}
}
