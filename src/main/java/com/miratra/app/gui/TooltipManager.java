/*
 * Shows a styled, wrapping tooltip for one control in its own on-top tool shell. HoverListener
 * hides it on mouse exit and dispose events; on hover it rebuilds the tooltip at the pointer and
 * schedules a TooltipTimeout, whose token lets only the newest timer hide it. setContent stores
 * the text and style ranges and refreshes an open tooltip in place; createTooltip builds the
 * shell, layoutTooltip sizes and places it, and hide disposes it.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import talvatra.Diagnostics;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

public final class TooltipManager {
	static final Logger3 LOG = LoggerFactory3.createLogger("q.tooltip");
	private final Control control;
	private Shell shell;
	private StyledText styledText;
	/**
	 * Plain tooltip text; null means there is nothing to show, and an empty text is stored as
	 * null.
	 */
	String content;
	private StyleRange[] styleRanges;
	HoverCallback hoverListener;
	private Integer maxWidth;
	/**
	 * Incremented by each new TooltipTimeout; a timeout acts only if its copy still matches.
	 */
	int hoverToken;
	/**
	 * Passed unchanged to Display.timerExec when a hover tooltip opens; stays -1 until setDelay is
	 * called.
	 */
	int delay = -1;

	public TooltipManager(final Control control) {
		if (control == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.control = control;
			HoverListener hoverListener = new HoverListener(this);
			control.addListener(SWT.MouseHover, hoverListener);
			control.addListener(SWT.MouseExit, hoverListener);
			control.addListener(SWT.Dispose, hoverListener);
		}
	}

	public void setText(final String text) {
		if (text == null) {
			this.setContent((StyledTextBuilder) null);
		}
		else {
			StyledTextBuilder builder = new StyledTextBuilder();
			builder.append(text);
			this.setContent(builder);
		}

	}

	public void setContent(final StyledTextBuilder builder) {
		this.content = builder == null ? null : builder.getText();
		this.styleRanges = builder == null ? null : builder.getStyleRanges(this.control);
		// Empty text counts as no content, so it hides the tooltip instead of showing an empty
		// box.
		if (this.content != null && this.content.length() == 0) {
			this.content = null;
			this.styleRanges = null;
		}

		if (this.content == null) {
			this.hide();
		}
		else {
			// With no tooltip open, the shell must also be null; the new content is used on the
			// next hover or show.
			if (this.styledText == null) {
				Diagnostics.check(this.shell == null);
			}
			else {
				// A null location resizes the open tooltip to the new content without moving it.
				this.layoutTooltip((Point) null);
			}
		}

	}

	public void setHoverListener(final HoverCallback hoverListener) {
		this.hoverListener = hoverListener;
	}

	public void setMaxWidth(final Integer maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setDelay(final int delay) {
		this.delay = delay;
	}

	public void show() {
		this.hide();
		// Point (0, 0) is in control coordinates, so the tooltip lands 20 pixels below the
		// control's top-left corner unless it would overrun the screen.
		this.createTooltip(new Point(0, 0));
	}

	Display createTooltip(final Point preferredLocation) {
		Display display = this.control.getDisplay();
		// Parented to the control's shell; NO_FOCUS leaves keyboard focus where it is.
		this.shell = new Shell(this.control.getShell(), SWT.NO_FOCUS | SWT.ON_TOP | SWT.TOOL);
		this.shell.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		FillLayout layout = new FillLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		this.shell.setLayout(layout);
		this.styledText = new StyledText(this.shell, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		this.styledText.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		this.styledText.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		this.layoutTooltip(preferredLocation);
		this.shell.setVisible(true);
		// Returned so HoverListener can schedule the timeout on the same display.
		return display;
	}

	final void hide() {
		if (this.shell != null) {
			this.shell.dispose();
			this.shell = null;
		}

		// Disposing the shell also disposes its StyledText child, so only the reference needs
		// clearing.
		this.styledText = null;
	}

	private void layoutTooltip(final Point preferredLocation) {
		this.styledText.setText(this.content);
		this.styledText.setStyleRanges(this.styleRanges);
		// Measures without constraint first; only if that is wider than maxWidth is it measured
		// again at maxWidth, so the text wraps.
		Point size = this.shell.computeSize(-1, -1);
		if (this.maxWidth != null) {
			int maxW = this.maxWidth.intValue();
			if (size.x > maxW) {
				size = this.shell.computeSize(maxW, -1);
			}
		}

		this.shell.setSize(size);
		if (preferredLocation != null) {
			Display display = this.styledText.getDisplay();
			Rectangle parentBounds = display.getBounds();
			// Maps from control coordinates to display coordinates, 20 pixels below the requested
			// point.
			Point parentLocation = display.map(this.control, (Control) null, preferredLocation.x, preferredLocation.y + 20);
			// Example: on a display 1920 wide, a 200-wide tooltip at x 1800 would overrun, so x
			// becomes 1920 - 200 - 5 = 1715.
			if (parentLocation.x + size.x >= parentBounds.width) {
				parentLocation.x = parentBounds.width - size.x - 5;
			}

			if (parentLocation.y + size.y >= parentBounds.height) {
				// A tooltip that would overrun the bottom edge moves up a fixed 100 pixels,
				// whatever its height.
				parentLocation.y -= 100;
			}

			this.shell.setLocation(parentLocation);
		}
	}
}
