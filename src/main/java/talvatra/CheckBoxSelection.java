/*
 * Connects a CheckBoxColumn to the generic check selection support. Row lists and the selection
 * come from the TableController. Check state, editability and toggling are delegated to the
 * column's own isChecked, isEditable and setChecked. Toggling through this path does not fire the
 * model's change event itself.
 */
package talvatra;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class CheckBoxSelection extends com.miratra.app.gui.CheckSelectionSupport {
	final TableController model;
	final CheckBoxColumn owner;

	CheckBoxSelection(final CheckBoxColumn owner, final TableController model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	protected Collection getAllElements() {
		return this.model.getAllRows();
	}

	@Override
	protected Collection getSelectedElements() {
		return this.model.getSelectedRows();
	}

	@Override
	protected boolean isChecked(@NotNull final Object node) {
		if(node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		return this.owner.isChecked(node);
	}

	@Override
	protected boolean isEditable(final Object node) {
		if(node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		return this.owner.isEditable(node);
	}

	@Override
	protected void toggle(@NotNull final Object node) {
		if(node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Reads the current state and writes its inverse, the same flip the click listener
		// performs.
		this.owner.setChecked(node, !this.owner.isChecked(node));
	}

	@Override
	protected void setSelection(@NotNull final Set nodes) {
		if(nodes == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// The set is handed to the model unchanged. Its element type follows the rows from
		// getAllElements.
		this.model.setSelection(nodes);
	}
}
