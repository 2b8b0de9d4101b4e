/*
 * Base composite holding one subclass-created control that fills a margin-free, single-column grid
 * and shows a title. init creates and sizes that control, and setEnabled forwards to it, so init
 * must run before setEnabled.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

abstract class TitledComposite<C extends Control> extends Composite {
	private C content;

	protected abstract C createContent();

	protected abstract void setContentText(final String text, final C control);

	protected TitledComposite(final Composite parent) {
		super(parent, 0);
		GridLayout l = new GridLayout(1, false);
		l.marginHeight = 0;
		l.marginWidth = 0;
		this.setLayout(l);
	}

	/**
	 * Creates the content through createContent, so subclasses call it once their own fields are
	 * set.
	 */
	protected final void init(final String title, final int contentHeight, final int[] prefWidth) {
		this.content = this.createContent();
		// Measures with each space turned into a line break, so the measured width is that of the
		// widest word; the real title is set afterwards.
		this.setContentText(title.replace(' ', '\n'), this.content);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.content.setLayoutData(gd);
		// Example: if the broken title measures 40 wide, contentHeight is 30 and prefWidth[0] is
		// 35, then prefWidth[0] becomes 40 and the width hint 40; with a null prefWidth, the hint
		// is simply contentHeight.
		int widthHint = contentHeight;
		if (prefWidth != null) {
			int prefW = LayoutHelper.computePreferredSize(this.content).x;
			prefWidth[0] = Math.max(prefW, prefWidth[0]);
			widthHint = Math.max(prefW, contentHeight);
		}

		this.setContentText(title, this.content);
		gd.widthHint = widthHint;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		this.content.setEnabled(enabled);
	}
}
