package com.miratra.app.gui;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The panel a table is built in; the table fills it.
 */
public final class TableBuilder {
	private final Composite composite;

	@NotNull
	public static TableBuilder create( @NotNull Composite parent ) {
		final Composite composite = ComponentFactory.createPanel( parent );
		// FillLayout makes the table fill the panel.
		composite.setLayout( new FillLayout() );
		return new TableBuilder( composite );
	}

	private TableBuilder( @NotNull Composite composite ) {
		this.composite = composite;
	}

	/**
	 * Returns the panel, not a table; the same as getComposite.
	 */
	@NotNull
	public Composite getTable() {
		return composite;
	}

	@NotNull
	public Composite getComposite() {
		return composite;
	}
}
