/*
 * Deferred report for a failed XSLT transform: it shows a warning built from the export-to-file
 * text, the output file's name and the transformer's message.
 */
package talvatra;

import javax.xml.transform.TransformerException;

class TransformErrorResult implements ResourceConsumer
{
	final TransformerException error;
	final ExportTask task;

	TransformErrorResult(ExportTask exportTask, TransformerException e)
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
		DialogHelper.showWarning(LogActionTexts.getExportToFileName(), "An error occurred writing file \"" + this.task.outputFile.getName() + "\".", "Details: " + this.error.getMessage(), false, host);
	}
}
