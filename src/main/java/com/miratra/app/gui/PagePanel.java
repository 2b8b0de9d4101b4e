package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

/**
 * The outer panel of a page and the content panel inside it, which its single child fills.
 */
public final class PagePanel {
	/**
	 * Pixels between the page edge and the content on every side, used only by createDefault.
	 */
	private static final int MARGIN = 4;

	private final Composite control;
	private final Composite content;

	/**
	 * The border flag is boxed because it is stored as widget data on the content.
	 */
	private PagePanel(@NotNull Composite parent, int margin, Boolean childBorder) {
		control = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = margin;
		layout.marginHeight = margin;
		control.setLayout(layout);

		content = new Composite(control, SWT.NONE);
		content.setLayout(new ContentLayout());
		// The content grabs all the space of the one-column grid, so the margin is the only gap
		// around it.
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

	/**
	 * Fills the content with its child; a preferred size set on the child with LayoutHelper is the
	 * content's size, else the child's own. The size is a copy, since the caller may change it.
	 */
	private static final class ContentLayout extends Layout {
		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			final Control[] children = composite.getChildren();
			if (children.length == 0) {
				// With no child, each hint is the size, or 0 where the hint is SWT.DEFAULT.
				return new Point(wHint != SWT.DEFAULT ? wHint : 0, hHint != SWT.DEFAULT ? hHint : 0);
			}
			// Only the first child decides the size; any further children are not measured.
			final Point preferredSize = LayoutHelper.getPreferredSize(children[0]);
			return preferredSize != null ? new Point(preferredSize.x, preferredSize.y) : children[0].computeSize(wHint, hHint, flushCache);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			final Rectangle area = composite.getClientArea();
			final Control[] children = composite.getChildren();
			// Every child gets the whole client area, so more than one child would overlap.
			for (int i = 0; i < children.length; i++) {
				children[i].setBounds(area);
			}
		}
	}
}
