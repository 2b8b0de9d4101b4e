/*
 * Builds a titled composite whose content is an SWT Link in the given font, made in the
 * createContent hook that init calls. The selection listener is attached there, so it fires when
 * the user selects a link in the text that setContentText writes.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

final class LinkControl extends TitledComposite<Link> {

	final Font font;
	final SelectionListener listener;

	LinkControl(final String text, final int widthHint, final int[] indents, final Composite parent, final Font font, final SelectionListener listener) {
		super(parent);
		this.font = font;
		this.listener = listener;
		// Both fields must already be set here, because init calls createContent.
		init(text, widthHint, indents);
	}

	@Override
	protected Link createContent() {
		final Link link = new Link(this, SWT.NONE);
		link.setFont(this.font);
		link.addSelectionListener(this.listener);
		return link;
	}

	@Override
	protected void setContentText(final String longText, final Link link) {
		link.setText(longText);
	}

}
