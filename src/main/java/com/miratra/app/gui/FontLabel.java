/*
 * Builds a titled composite whose content is a wrapping Label in the given font. The label is made
 * in the createContent hook that init calls, and setContentText writes text into it.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

final class FontLabel extends TitledComposite<Label> {

	final Font font;

	FontLabel(final String text, final int widthHint, final int[] indents, final Composite parent, final Font font) {
		super(parent);
		this.font = font;
		// The font must already be set here, because init calls createContent.
		init(text, widthHint, indents);
	}

	@Override
	protected Label createContent() {
		// SWT.WRAP lets the label break its text over several lines.
		final Label label = new Label(this, SWT.WRAP);
		label.setFont(this.font);
		return label;
	}

	@Override
	protected void setContentText(final String longText, final Label label) {
		label.setText(longText);
	}

}
