/*
 * A toggle action, checked at the start, that on each run passes its current checked state to the
 * view's setSuspended.
 */
package talvatra;

public class StopOnCopyAction extends Action {
	private LogCacheController historyView;

	public StopOnCopyAction(LogCacheController historyView) {
		this.historyView = historyView;
		setText("Stop on copy");
		setDescription("");
		setChecked(true);
		setToggle(true);
	}

	@Override
	protected void run() {
		historyView.setSuspended(isChecked());
	}

	/**
	 * Detaches this action from its view.
	 */
	public void detach() {
		historyView = null;
	}
}
