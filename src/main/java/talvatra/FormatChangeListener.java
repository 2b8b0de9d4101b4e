/*
 * When the format editor changes, refreshes the export dialog's output file extension first and
 * then whether the XSLT controls are enabled.
 */
package talvatra;

class FormatChangeListener implements ChangeListener2
{
	final LogExportDialog dialog;

	FormatChangeListener(LogExportDialog exportDialog)
	{
		dialog = exportDialog;
	}

	public void onChanged(AbstractEditor editor)
	{
		if (editor == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		dialog.updateOutputExtension();
		dialog.updateXsltEnabled();
	}
}
