package com.miratra.app.gui;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

/**
 * Wrapping link whose content uses the given font and selection listener.
 */
final class LinkControl extends TitledComposite {

	final Font font;
	final SelectionListener listener;

	LinkControl(final String text, final int widthHint, final int[] indents, final Composite parent, final Font font, final SelectionListener listener) {
		// assigned before the super constructor, which may already create the content
		this.font = font;
		this.listener = listener;
		// Both fields must already be set here, because the super constructor may call
		// createContent.
		super(text, widthHint, indents, parent);
	}

	@Override
	protected Link createContent() {
		final Link link = new Link(this, 0);
		link.setFont(this.font);
		link.addSelectionListener(this.listener);
		return link;
	}

	@Override
	protected void setContentText(final String longText, final Link link) {
		link.setText(longText);
	}

}
