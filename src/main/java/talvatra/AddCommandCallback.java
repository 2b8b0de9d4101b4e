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
		// The "recursive" answer.
		command.addFiles(selection, Depth.INFINITY);
	}

	@Override
	protected void onNo() {
		// The "only this directory" answer: the directory is added without its children.
		command.addFiles(selection, Depth.EMPTY);
	}

	final AddCommand command;
	final ItemSelection selection;
}
