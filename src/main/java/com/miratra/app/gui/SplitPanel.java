package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Panes side by side or one above the other, with sashes between them. A ratio set before the
 * panes exist is applied when the panel is first laid out.
 */
public class SplitPanel extends SashForm {
	/**
	 * Negative means no ratio is waiting to be applied.
	 */
	private double ratio = -1;

	public SplitPanel(@NotNull Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				// Applies a ratio set before the panes existed, once they exist.
				if (ratio >= 0) {
					applyRatio();
				}
			}
		});
	}

	/**
	 * The first pane gets this part of the space, e.g. 0.2 for a fifth; the others share the rest.
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
		applyRatio();
	}

	private void applyRatio() {
		int count = getWeights().length;
		// With fewer than two panes, the ratio stays pending until a later resize.
		if (count < 2) {
			return;
		}
		int[] weights = new int[count];
		// Weights are in thousandths: ratio 0.2 with three panes gives 200, 400 and 400.
		weights[0] = (int) Math.round(ratio * 1000);
		for (int i = 1; i < count; i++) {
			weights[i] = (int) Math.round((1 - ratio) * 1000 / (count - 1));
		}
		setWeights(weights);
		// Cleared once applied, so later resizes keep the user's sash positions.
		ratio = -1;
	}
}
