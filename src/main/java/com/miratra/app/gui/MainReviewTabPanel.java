/*
 * Tab panel with two perspectives, "main" and "review", whose containers come from subclasses and
 * whose saved state lives in ReviewSettings. A switch registers both containers and then restores
 * them from the stored selection strings. Applying a perspective writes its serialized state back
 * to the matching setting, and reloading reports visible only for "main".
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import talvatra.CompareUtils;
import talvatra.LayoutContainer;

public abstract class MainReviewTabPanel extends PerspectiveManager {

	protected final ReviewSettings settings;

	protected abstract LayoutContainer createMainPanel();

	protected abstract LayoutContainer createReviewPanel();

	public MainReviewTabPanel( Composite parent, @NotNull ReviewSettings settings ) {
		super( parent );
		this.settings = settings;
	}

	@Override
	protected void beforeSwitch() {
		registerPerspective( "main", createMainPanel() );
		registerPerspective( "review", createReviewPanel() );
	}

	@Override
	protected void afterSwitch() {
		loadPerspective( "main", settings.getMainSelection() );
		loadPerspective( "review", settings.getReviewSelection() );
	}

	@Override
	protected void applyPerspective( @NotNull String id ) {
		// Any id other than the two known ones is ignored.
		if( "main".equals( id ) )
			settings.setMainSelection( serializePerspective( id ) );
		else if( "review".equals( id ) )
			settings.setReviewSelection( serializePerspective( id ) );
	}

	@Override
	protected void reloadPerspective( @NotNull String id ) {
		settings.setVisible( CompareUtils.equal( (Object)id, (Object)"main" ) );
	}
}
