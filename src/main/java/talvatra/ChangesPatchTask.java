/*
 * When the patch dialog's primary button is chosen, passes the change-list items and the context's
 * root node to LocalPatchAction.generatePatch, which builds and registers a multi-file patch
 * command.
 */
package talvatra;

import java.util.List;

class ChangesPatchTask extends PrimaryChoiceListener {

	final LocalPatchAction action;
	final LocalPatchPage page;
	final ListSelection changes;
	final ActionSelectionContext context;

	ChangesPatchTask(LocalPatchAction action, LocalPatchPage page, ListSelection changesSelection, ActionSelectionContext context) {
		this.action = action;

		this.page = page;
		this.changes = changesSelection;
		this.context = context;
	}

	@Override
	protected void onPrimary() {
		List items = changes.getItems();
		ViewNode rootNode = context.getItem(false);
		action.generatePatch(page, items, rootNode, action.context);
	}

}
