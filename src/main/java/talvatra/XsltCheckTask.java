package talvatra;

/**
 * Callback after the output file is confirmed; moves on to the XSLT step.
 */
class XsltCheckTask extends Callback4
{
	final ExportDialog2 dialog;

	XsltCheckTask(ExportDialog2 exportDialog)
	{
		dialog = exportDialog;
	}

	@Override
	public void onSuccess()
	{
		dialog.confirmXslt();
	}
}
