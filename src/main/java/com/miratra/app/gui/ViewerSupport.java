package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The bordered container of a tree or table viewer: the viewer's control is created in getViewerParent(),
 * the panel shows getContainer().
 */
public final class ViewerSupport {

	private final Composite container;
	private final Composite viewerParent;

	/**
	 * Tree and table get the same two nested composites; they differ only in the viewer created
	 * inside.
	 */
	public static ViewerSupport createTree( @NotNull Composite parent ) {
		return new ViewerSupport( parent );
	}

	public static ViewerSupport createTable( @NotNull Composite parent ) {
		return new ViewerSupport( parent );
	}

	private ViewerSupport( @NotNull Composite parent ) {
		container = new Composite( parent, SWT.NONE );
		// FillLayout makes the bordered inner composite fill the container.
		container.setLayout( new FillLayout() );
		// The border sits on the inner composite, around the viewer's control. FillLayout
		// stretches that single control over it.
		viewerParent = new Composite( container, SWT.BORDER );
		viewerParent.setLayout( new FillLayout() );
	}

	@NotNull
	public Composite getContainer() {
		return container;
	}

	@NotNull
	public Composite getViewerParent() {
		return viewerParent;
	}
}
