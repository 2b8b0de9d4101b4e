/*
 * Factory and sizing helpers for text controls. The createLabel and createLink overloads build
 * FontLabel or LinkControl composites, or a plain Label, after rejecting a null parent, listener
 * or font. Both measuring methods work on a label passed in, so they overwrite or depend on its
 * current text.
 */
package com.miratra.app.gui;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import talvatra.ShellUtils;

public class Labels {

	public static Control createLabel(final String text, final Font font, final int widthHint, final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		return createLabel(text, font, widthHint, null, parent);
	}

	public static Control createLabel(final String text, final Font font, final int widthHint, final int[] indents, final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		return new FontLabel(text, widthHint, indents, parent, font);
	}

	public static Control createLink(final String text, final Font font, final int widthHint, final Composite parent, final SelectionListener listener) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		return createLink(text, font, widthHint, null, parent, listener);
	}

	public static Control createLink(final String text, final Font font, final int widthHint, final int[] indents, final Composite parent, final SelectionListener listener) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		return new LinkControl(text, widthHint, indents, parent, font, listener);
	}

	public static int computeMaxWidth(final String longText, final Label label) {
		int width = 0;
		// Sets each space- or newline-separated word as the label's text and keeps the widest
		// resolved width. The result is therefore the width of the longest single word, 0 for
		// blank text, and the label is left showing the last word.
		for (final StringTokenizer parser = new StringTokenizer(longText, " \n", false); parser.hasMoreTokens(); width = Math.max(width, LayoutHelper.getResolvedSize(label).x)) {
			label.setText(parser.nextToken());
		}
		return width;
	}

	/**
	 * Binary-searches for the narrowest width at which the label's current text is no taller than
	 * height, and returns that width with height.
	 */
	public static Point computePreferredSize(final String text, final int minWidth, final int maxWidth, final int height, final Label label, final boolean strict) {
		talvatra.Diagnostics.check(minWidth < maxWidth);
		final talvatra.Logger3 log = talvatra.LoggerFactory3.getLogger("q.textLabel.autoWrapping");
		int tested = minWidth;
		int out = maxWidth;
		// binary search for the smallest width that still fits into the given height
		while (out - tested > 1) {
			// With minWidth 100 and maxWidth 200 the first probe is (100 + 1 + 200) / 2 = 150. The
			// loop stops once out is tested + 1.
			final int width = (tested + 1 + out) / 2;
			final Point size = label.computeSize(width, -1);
			if (log.isDebugEnabled()) {
				log.debug(" preferredSize for width=" + width + ": " + size.x + "x" + size.y);
			}
			// Strict mode expects every probe to fill height exactly. A shorter result is logged
			// and stops the search at the current bounds.
			if (strict && size.y < height) {
				log.error("error detecting size for the following text (maxDefaultWidth = " + maxWidth + ")");
				log.error(ShellUtils.escape(text));
				break;
			}
			if (size.y > height) {
				tested = width;
			} else {
				out = width;
			}
		}
		// After a full search this equals out. It is maxWidth if no probe fit and minWidth + 1 if
		// every probe fit.
		final int width = tested + 1;
		if (log.isDebugEnabled()) {
			log.debug(" preferredSize for '" + text + "': " + width + "x" + height);
		}
		return new Point(width, height);
	}

	/**
	 * Unlike the other overloads, this one returns a bare non-wrapping Label with no title
	 * composite or width hint, and it requires a font.
	 */
	public static Control createLabel(final String text, final Font font, final Composite parent) {
		if (font == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		final Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		label.setFont(font);
		return label;
	}

}
