package talvatra;

/**
 * Last callback of the OK sequence; closes the dialog through the superclass onOk.
 */
class FinishOkTask extends Callback4
{
	final ExportDialog2 dialog;

	FinishOkTask(ExportDialog2 exportDialog)
	{
		dialog = exportDialog;
	}

	@Override
	public void onSuccess()
	{
		dialog.superOnOk();
	}
}
