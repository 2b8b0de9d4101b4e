package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Two panes one above the other with a sash between them; each pane fills its part with its
 * content.
 */
public final class SplitPane {
	private final SplitPanel panel;
	private final Composite top;
	private final Composite bottom;

	@NotNull
	public static SplitPane create( @NotNull Composite parent ) {
		return new SplitPane( parent );
	}

	@NotNull
	public static SplitPane createDirectories( @NotNull Composite parent ) {
		// Same pane as create.
		return new SplitPane( parent );
	}

	private SplitPane( @NotNull Composite parent ) {
		// Vertical puts the panes one above the other; SMOOTH redraws them while the sash is
		// dragged.
		panel = new SplitPanel( parent, SWT.VERTICAL | SWT.SMOOTH );
		// Creation order is pane order, so top must be made before bottom.
		top = new Composite( panel, SWT.NONE );
		top.setLayout( new FillLayout() );
		bottom = new Composite( panel, SWT.NONE );
		bottom.setLayout( new FillLayout() );
	}

	@NotNull
	public Composite getTop() {
		return top;
	}

	@NotNull
	public Composite getBottom() {
		return bottom;
	}
}
