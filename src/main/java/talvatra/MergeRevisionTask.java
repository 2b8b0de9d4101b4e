/*
 * Handles the result of the merge confirmation dialog: only on the primary choice does it build a
 * MergeRevisionOperation from the captured values and run it through the invoker, titled with the
 * revision number.
 */
package talvatra;

final class MergeRevisionTask extends PrimaryChoiceListener
{
	final RepositoryLocation workingCopy;
	final FixedUrlRevision logEntry;
	final CommandInvoker taskRunner;

	MergeRevisionTask(final RepositoryLocation workingCopy, final FixedUrlRevision logEntry, final CommandInvoker taskRunner)
	{
		this.workingCopy = workingCopy;
		this.logEntry = logEntry;
		this.taskRunner = taskRunner;
	}

	@Override
	protected void onPrimary()
	{
		final MergeRevisionOperation operation = new MergeRevisionOperation(workingCopy, logEntry);
		taskRunner.execute(operation, ViewSpec.create("Merge Revision " + logEntry.getRevision(), true));
	}
}
