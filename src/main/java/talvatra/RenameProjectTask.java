/*
 * On the dialog's primary choice, renames the project's named item and notifies the
 * ProjectNotifier. It then refreshes that item in the project list so the new name shows there.
 */
package talvatra;

class RenameProjectTask extends PrimaryChoiceListener {
	final Project project;
	final NameInputDialog dialog;
	final RenameAction action;

	RenameProjectTask(final RenameAction action_, final Project project_, final NameInputDialog dialog_) {
		action = action_;
		project = project_;
		dialog = dialog_;
	}

	@Override
	protected void onPrimary() {
		project.getNamedItem().setName(dialog.getValue());
		action.group.notifyChanged(project);
		action.projectList.refreshItem(project.getNamedItem());
	}
}
