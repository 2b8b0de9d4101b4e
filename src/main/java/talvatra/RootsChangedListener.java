/*
 * Re-runs the roots dialog's updateButtons whenever the observed root list reports a change.
 */
package talvatra;

class RootsChangedListener implements ListChangeCallback
{
  final WorkingCopyRootsDialog dialog;

  RootsChangedListener(WorkingCopyRootsDialog dialog)
  {
    this.dialog = dialog;
  }

	public void run() 
	{
		this.dialog.updateButtons();
	}
}
