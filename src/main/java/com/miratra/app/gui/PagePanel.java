package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The outer panel of a page and the content panel inside it, which its single child fills.
 */
public final class PagePanel {
	private static final int MARGIN = 4;

	private final Composite control;
	private final Composite content;

	private PagePanel(@NotNull Composite parent, int margin, Boolean childBorder) {
		control = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = margin;
		layout.marginHeight = margin;
		control.setLayout(layout);

		content = new Composite(control, SWT.NONE);
		content.setLayout(new FillLayout());
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Read by trees and tables made inside: FALSE makes them borderless.
		content.setData("miratra.border", childBorder);
	}

	/**
	 * With a margin around the content.
	 */
	@NotNull
	public static PagePanel createDefault(@NotNull Composite parent) {
		return new PagePanel(parent, MARGIN, Boolean.TRUE);
	}

	/**
	 * The content fills the page to its edges, and its child has no border.
	 */
	@NotNull
	public static PagePanel createFilled(@NotNull Composite parent) {
		return new PagePanel(parent, 0, Boolean.FALSE);
	}

	/**
	 * The content fills the page to its edges, and its child keeps its border.
	 */
	@NotNull
	public static PagePanel createBordered(@NotNull Composite parent) {
		return new PagePanel(parent, 0, Boolean.TRUE);
	}

	@NotNull
	public Composite getControl() {
		return control;
	}

	@NotNull
	public Composite getContent() {
		return content;
	}
}
