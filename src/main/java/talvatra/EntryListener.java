/*
 * Passes log-view selection events to the owning LogDialog, which fills its details from the
 * chosen node into the stored scroll panel; clearing the selection does nothing.
 */
package talvatra;

class EntryListener implements LogViewListener
{
	final LogScrollPanel listener;
	final LogDialog owner;

	EntryListener(LogDialog logDialog, LogScrollPanel logScrollPanel)
	{
		owner = logDialog;
		listener = logScrollPanel;
	}

	public void notifyChanged(LogNode logEntry)
	{
		owner.fillDetails(logEntry, listener);
	}

	public void onSelectionCleared()
	{
	}

	public void onRevisionSelected(AnchorProvider anchorProvider)
	{
		LogNode logEntry = (LogNode) anchorProvider;
		notifyChanged(logEntry);
	}
}
