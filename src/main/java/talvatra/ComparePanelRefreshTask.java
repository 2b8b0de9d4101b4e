/*
 * Deferred refresh that recompares the panel's stored left and right sides when run.
 */
package talvatra;

class ComparePanelRefreshTask implements Runnable {
	final AbstractComparePanel panel;

	ComparePanelRefreshTask(final AbstractComparePanel panel) {
		this.panel = panel;
	}

	public void run() {
		panel.compareSides(panel.leftSide, panel.rightSide);
	}
}
