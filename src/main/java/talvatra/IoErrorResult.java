/*
 * Deferred report for an I/O failure during export: once given a dialog host, it passes the stored
 * exception to the shared IO error handler.
 */
package talvatra;

import java.io.IOException;

class IoErrorResult implements ResourceConsumer
{
	final IOException error;
	final ExportTask task;

	IoErrorResult(ExportTask exportTask, IOException e)
	{
		task = exportTask;
		error = e;
	}

	public void accept(DialogHost host)
	{
		if (host == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		CommandErrorHandler.handleIOErrorMessage(this.error, host, SvnTask.LOG);
	}
}
