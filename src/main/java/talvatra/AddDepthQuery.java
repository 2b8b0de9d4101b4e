/*
 * Shows the add-depth dialog from AddCommand.createAddDialog on the given host as a blocking task,
 * and AddActionProvider reads the task's result code to choose the add depth.
 */
package talvatra;

class AddDepthQuery
extends BlockingResultTask{

	AddDepthQuery(final AddActionProvider owner, final DialogHost dialogHost) {
		this.dialogHost = dialogHost;
		this.owner = owner;
	}

	@Override
	protected ShellDialog createHandle() {
		final ShellDialog result = AddCommand.createAddDialog(dialogHost);
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	final DialogHost dialogHost;
	final AddActionProvider owner;
}
