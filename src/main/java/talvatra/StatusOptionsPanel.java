/*
 * Settings page that stacks the unversioned, scope and refresh-flag sub-panels in one column and
 * copies StatusOptions to and from them. createControl creates every sub-panel's controls before
 * binding all three to one BindingContext and completing it. populate loads the options into the
 * widgets and collect reads the widgets back into the options, calling whichever sub-panel method
 * does that, because the sub-panels name the two directions differently.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class StatusOptionsPanel implements SettingsPage
{
	private final UnversionedPanel unversionedPanel = new UnversionedPanel();
	private final ScopePanel scopePanel = new ScopePanel();
	private final RefreshFlagsPanel refreshPanel;

	public StatusOptionsPanel( ControlFactory widgetProvider )
	{
		this.refreshPanel = new RefreshFlagsPanel( widgetProvider );
	}

	public String getTitle()
	{
		return StatusTexts.getPageTitle();
	}

	@NotNull
	public Control createControl( @NotNull Composite parent )
	{
		final Composite result = com.miratra.app.gui.GuiUtils.createComposite( parent );

		final Control unversionedControl = unversionedPanel.createControl( result );
		final Control scopeControl = scopePanel.createControl( result );
		final Control refreshControl = refreshPanel.createControl( result );

		final BindingContext bindings = BindingContext.create();
		unversionedPanel.bind( bindings );
		scopePanel.bind( bindings );
		refreshPanel.bind( bindings );
		bindings.complete();

		// One resizable column and five rows, with the sub-panels in fixed rows 0, 2 and 4 and
		// padding rows between them.
		final GridBuilder builder = new GridBuilder( result );
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();

		builder.placeControl( unversionedControl, 0, 0 );
		builder.placeControl( scopeControl, 2, 0 );
		builder.placeControl( refreshControl, 4, 0 );

		return result;
	}

	public void populate( StatusOptions options )
	{
		unversionedPanel.populate( options );
		scopePanel.collect( options );
		refreshPanel.collect( options );
	}

	public void collect( StatusOptions options )
	{
		unversionedPanel.collect( options );
		scopePanel.populate( options );
		refreshPanel.populate( options );
	}
}
