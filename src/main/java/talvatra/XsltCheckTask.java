/*
 * On success, calls the export dialog's confirmXslt.
 */
package talvatra;

class XsltCheckTask extends OutcomeCallback
{
	final LogExportDialog dialog;

	XsltCheckTask(LogExportDialog exportDialog)
	{
		dialog = exportDialog;
	}

	@Override
	public void onSuccess()
	{
		dialog.confirmXslt();
	}
}
