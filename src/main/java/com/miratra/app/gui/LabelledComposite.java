/*
 * Composite that shows a caption label beside a horizontal separator line, placed by GridBuilder
 * in a fixed column, a default gap and a resizable column on a single fixed row.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import talvatra.GridBuilder;

public final class LabelledComposite extends Composite {
	private final Label label;

	public LabelledComposite(final String name, final Composite parent) {
		super(parent, 0);
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else {
			this.label = LabelFactory.createLabel(name, this);
			Label content = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
			GridBuilder gridBuilder = new GridBuilder(this);
			gridBuilder.addColumnFixed();
			gridBuilder.addDefaultColumnGap();
			gridBuilder.addColumnResizable();
			gridBuilder.addRowFixed();
			gridBuilder.placeControl(this.label, 0, 0);
			gridBuilder.placeControlAligned(content, 0, 2, false, true, false, true);
		}
	}

	@Override
	public String toString() {
		return this.label.getText();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Also sets the caption label's own enabled state, so the label follows the composite.
		super.setEnabled(enabled);
		this.label.setEnabled(enabled);
	}
}
