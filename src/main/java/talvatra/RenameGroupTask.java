/*
 * On the dialog's primary choice, sets the group's name to the entered value and notifies the
 * rename action's ProjectNotifier that the group changed.
 */
package talvatra;

class RenameGroupTask extends PrimaryChoiceListener {
	final ProjectGroup group;
	final NameInputDialog dialog;
	final RenameAction action;

	RenameGroupTask(final RenameAction action_, final ProjectGroup group_, final NameInputDialog dialog_) {
		action = action_;
		group = group_;
		dialog = dialog_;
	}

	@Override
	protected void onPrimary() {
		group.setName(dialog.getValue());
		action.group.notifyChanged(group);
	}
}
