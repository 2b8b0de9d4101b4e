/*
 * When the dialog's primary button is chosen, builds one LocalPatchOperation for the selected
 * item's node from the depth, output file and diff options the page captured, and registers it
 * with the action's context.
 */
package talvatra;

class FilePatchTask extends PrimaryChoiceListener {

	final LocalPatchAction action;
	final ItemSelection fileItem;
	final LocalPatchPage page;

	FilePatchTask(LocalPatchAction action, ItemSelection changeSelection, LocalPatchPage page) {
		this.action = action;
		this.fileItem = changeSelection;

		this.page = page;
	}

	@Override
	protected void onPrimary() {
		DirectoryNodeStatus change = fileItem.getSingle();
		LocalPatchOperation command = new LocalPatchOperation(change.getNode(), page.getDepth(), page.getPatchFile(), page.getDiffOptions());
		CommandWrapper.register(action.context, command);
	}

}
