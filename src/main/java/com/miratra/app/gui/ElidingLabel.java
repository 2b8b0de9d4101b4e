/*
 * Label that shows its full text as a tooltip only while the label is too narrow to display it;
 * ResizeListener reruns that check on each resize, and setText reruns it on each text change.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class ElidingLabel {
	private final Label label;

	public ElidingLabel(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.label = new Label(parent, SWT.NONE);
			// The placeholder text is in place before LayoutHelper.applyPreferredSize runs.
			this.label.setText("...");
			LayoutHelper.applyPreferredSize(this.label);
			this.label.addControlListener(new ResizeListener(this));
		}
	}

	public Control getControl() {
		return this.label;
	}

	public void setText(String text) {
		if (text == null) {
			text = "";
		}

		this.label.setText(text);
		this.updateTooltip();
	}

	final void updateTooltip() {
		Point preferred = LayoutHelper.computePreferredSize(this.label);
		String s;
		// Example: a width of 80 against a preferred width of 120 sets the tooltip to the full
		// text; at 120 or more, the tooltip is cleared with null.
		if (this.label.getSize().x >= preferred.x) {
			s = null;
		}
		else {
			s = this.label.getText();
		}

		this.label.setToolTipText(s);
	}
}
