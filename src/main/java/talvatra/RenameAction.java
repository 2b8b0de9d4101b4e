/*
 * F2 action that renames the selected group or project in the project tree. It is enabled only
 * when the selected node's ProjectNode holds a project or a group. It opens a name dialog
 * prefilled with the current name and hands the result to RenameGroupTask or RenameProjectTask,
 * which apply the name and notify through the ProjectNotifier. The action registers itself with
 * the selection model when it is constructed.
 */
package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

final class RenameAction extends NodeModelAdapter {
	final ProjectNotifier group;
	final ProjectList projectList;
	private final DialogHost context;

	public RenameAction(@NotNull final NodeSelectionModel selectionModel, @NotNull final ProjectNotifier group, @NotNull final ProjectList projectList, @NotNull final DialogHost context) {
		super(selectionModel);
		this.group = group;
		this.projectList = projectList;
		this.context = context;
		setImage(Icons.getMoveIcon());
		setKeyStroke(KeyStroke.getInstance(0, SWT.F2));
		selectionModel.register(this);
	}

	/**
	 * Rejects an empty selection and a node without a value before the kind check.
	 */
	protected boolean isApplicable(@NotNull final NodeSelectionModel model) {
		final ValueTreeNode node = (ValueTreeNode)model.getSelectedNode();
		if (node == null)
			return false;

		final ProjectNode value = (ProjectNode)node.getValue();
		if (value == null)
			return false;

		// A node holding neither a project nor a group, such as a project set, cannot be renamed.
		if (value.getProject() == null && value.getGroup() == null)
			return false;

		return true;
	}

	protected void rename(@NotNull final NodeSelectionModel model) {
		// Assumes canPerform passed; a null selection is caught by the not-null check here instead
		// of failing later on the cast.
		final ValueTreeNode node = (ValueTreeNode)Diagnostics.checkNotNull(model.getSelectedNode());

		// The group is checked before the project, so a node that holds both is renamed as a
		// group.
		final ProjectGroup g = ((ProjectNode)node.requireValue()).getGroup();
		if (g != null) {
			final NameInputDialog dialog = new NameInputDialog(g.getName(), "Rename", "Rename group", "Enter the new name of the group.", "Name", "Rename", context);
			// The task's onPrimary applies the entered name; the action does nothing more after
			// opening the dialog.
			dialog.openWithResultHandler(new RenameGroupTask(this, g, dialog));
			return;
		}

		final Project p = ((ProjectNode)node.requireValue()).getProject();
		if (p != null) {
			final NameInputDialog dialog = new NameInputDialog(p.getName(), "Rename", "Rename project", "Enter the new name of the project.", "Name", "Rename", context);
			dialog.openWithResultHandler(new RenameProjectTask(this, p, dialog));
			return;
		}
	}

	@Override
	protected void performAction(final Object data) {
		// The data object is expected to be the NodeSelectionModel; canPerform makes the same
		// cast.
		rename((NodeSelectionModel)data);
	}

	@Override
	protected boolean canPerform(final Object data) {
		return isApplicable((NodeSelectionModel)data);
	}
}
