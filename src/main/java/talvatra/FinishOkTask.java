/*
 * On success, completes the export dialog's OK handling through superOnOk.
 */
package talvatra;

class FinishOkTask extends OutcomeCallback
{
	final LogExportDialog dialog;

	FinishOkTask(LogExportDialog exportDialog)
	{
		dialog = exportDialog;
	}

	@Override
	public void onSuccess()
	{
		dialog.superOnOk();
	}
}
