/*
 * Blocking task whose handle is a LockDialog built from the command's text panel factory and the
 * session's dialog host.
 */
package talvatra;

class LockInfoProvider extends BlockingResultTask
{
	final CommandSession request;
	final LockCommand command;

	LockInfoProvider(LockCommand lockCommand, CommandSession session)
	{
		command = lockCommand;
		request = session;
	}

	@Override
	protected LockDialog createHandle()
	{
		return new LockDialog(command.context, request.getDialogHost());
	}
}
