/*
 * On the dialog's primary choice, converts the edited settings back into a property list and
 * applies it to the location with a PropertyApplyOperation, run under the title "Set
 * Bugtraq-Properties".
 */
package talvatra;

import java.util.List;

class BugtraqPropertiesEditTask
extends PrimaryChoiceListener{

	BugtraqPropertiesEditTask(final BugtraqPropertiesAction owner, final BugtraqPropertiesDialog dialog, final RepositoryLocation location) {
		action = owner;
		this.dialog = dialog;
		this.location = location;
	}

	@Override
	protected void onPrimary() {
		final List bugtraqList = BugtraqProperties.toProperties(dialog.getSettings());
		final PropertyApplyOperation command = new PropertyApplyOperation(location, bugtraqList, false, false);
		CommandExecution.execute(action.context, command, ViewSpec.create("Set Bugtraq-Properties"));
	}

	final BugtraqPropertiesDialog dialog;
	final RepositoryLocation location;
	final BugtraqPropertiesAction action;
}
