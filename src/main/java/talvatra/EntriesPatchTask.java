/*
 * When the patch dialog's primary button is chosen, collects the files of the resource selection
 * into a new list. It then passes that list, the page and the context's root node to
 * LocalPatchAction.generatePatch, which registers the patch command.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class EntriesPatchTask extends PrimaryChoiceListener {

	final LocalPatchAction action;
	final ResourceSelection entries;
	final LocalPatchPage page;
	final ActionSelectionContext context;

	EntriesPatchTask(LocalPatchAction action, ResourceSelection entries, LocalPatchPage page, ActionSelectionContext context) {
		this.action = action;

		this.entries = entries;
		this.page = page;
		this.context = context;
	}

	@Override
	protected void onPrimary() {
		List items = entries.getSelection().collectFiles(new ArrayList());
		ViewNode rootNode = context.getItem(false);
		action.generatePatch(page, items, rootNode, action.context);
	}

}
