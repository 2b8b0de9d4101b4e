package talvatra;

/**
 * Maps the depth dialog's two answers to recursive or empty depth; other answers, such as cancel,
 * add nothing.
 */
class AddCommandCallback
extends ConfirmChoiceListener{

	AddCommandCallback(final AddCommand owner, final ItemSelection selection) {
		command = owner;
		this.selection = selection;
	}

	@Override
	protected void onOk() {
		// The first answer, "only this directory": the directory is added without its children.
		command.addFiles(selection, Depth.EMPTY);
	}

	@Override
	protected void onNo() {
		// The second answer, "recursive".
		command.addFiles(selection, Depth.INFINITY);
	}

	final AddCommand command;
	final ItemSelection selection;
}
