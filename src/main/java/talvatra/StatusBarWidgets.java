package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Widgets of the status bar cells.
 */
final class StatusBarWidgets {

	private StatusBarWidgets() {
	}

	/**
	 * A progress bar from 0 to the end of the range, at its start.
	 */
	public static ProgressControl createProgressControl(Composite parent) {
		final ProgressBar bar = new ProgressBar(parent, SWT.HORIZONTAL | SWT.SMOOTH);
		return new ProgressControl() {
			public void setRangeFromTo(long start, long end) {
				// Calls after disposal are ignored.
				if (bar.isDisposed()) {
					return;
				}
				// ProgressBar takes int values, so large ranges are scaled down to fit.
				long scale = Math.max(1L, end / Integer.MAX_VALUE + 1L);
				// Example: end 5,000,000,000 gives scale 3 and maximum 1,666,666,666; any end up
				// to Integer.MAX_VALUE keeps scale 1.
				bar.setMaximum((int) (end / scale));
				bar.setSelection((int) (start / scale));
			}

			public Control getControl() {
				return bar;
			}
		};
	}

	public static void configureLabel(Label label) {
		// Takes the parent's font so the label matches the surrounding cells.
		label.setFont(label.getParent().getFont());
	}
}
