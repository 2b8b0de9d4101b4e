/*
 * Runs on the SWT thread to create a LocalFileComparePanel, restore its bounds from the compare
 * window settings and open it; the title is passed on as the panel's file path.
 */
package talvatra;

final class OpenComparePanelTask implements Runnable {
	final String title;
	final CompareSide leftSide;
	final CompareSide rightSide;
	final DialogFactory dialogFactory;
	final TaskExecutor executor;

	OpenComparePanelTask(final String title, final CompareSide leftSide, final CompareSide rightSide, final DialogFactory dialogFactory, final TaskExecutor executor) {
		this.title = title;
		this.leftSide = leftSide;
		this.rightSide = rightSide;
		this.dialogFactory = dialogFactory;
		this.executor = executor;
	}

	public void run() {
		final LocalFileComparePanel panel = new LocalFileComparePanel(title, leftSide, rightSide, dialogFactory, executor);
		// Kept under the same id as the file compare window's bounds, as CompareLauncher does.
		panel.restoreBounds(dialogFactory.getRepository().getWindowSettings().getChild("compare"),
				com.miratra.app.gui.BaseWindow.getInitialBounds(panel.getShell().getSize(), panel));
		// Opened only after the bounds are restored, so the window appears at its saved bounds;
		// the default bounds come from the shell's current size.
		panel.open();
	}
}
