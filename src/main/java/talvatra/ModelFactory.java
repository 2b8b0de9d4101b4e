package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the dialog that chooses the shown branches, starting from the current choice, and passes
 * the new choice to the selection model.
 */
public abstract class ModelFactory implements BranchTarget {
	private final BranchSelectionModel selection;

	protected ModelFactory(@NotNull BranchSelectionModel selection) {
		// A null model fails here at construction, not later in apply or setSelection.
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.selection = selection;
	}

	protected abstract ShellDialog createDialog(@NotNull BranchSet branch);

	public void apply() {
		// The dialog opens on the current choice; its result code is ignored.
		createDialog(selection.getSelectedBranch()).open(DialogResultHandler.NO_OP);
	}

	public void setSelection(@NotNull BranchSet branches) {
		selection.select(branches);
	}
}
