/*
 * Builds a labelled combo box offering the three status scopes and copies the selection to and
 * from StatusOptions. createControl must run before populate, collect or bind, because the combo
 * is assigned there. populate stores the selected item as the options' scope, and collect selects
 * the options' scope in the combo.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ScopePanel
{
	private ComboBoxField scopeCombo;

	public ScopePanel()
	{
	}

	public Control createControl( Composite parent )
	{
		final Composite result = com.miratra.app.gui.GuiUtils.createComposite( parent );

		final TrackGroup group = new TrackGroup();

		scopeCombo = ComboBoxField.create( StatusTexts.getScopeLabel(), group, result );
		scopeCombo.addItem( StatusScope.ROOT );
		scopeCombo.addItem( StatusScope.SELECTED_RECURSIVE );
		scopeCombo.addItem( StatusScope.SELECTED_VIEW );

		final GridBuilder builder = new GridBuilder( result );
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnResizable();
		builder.addGroupRow( 0, group );
		builder.addRowIfRequired();

		builder.placePanel( scopeCombo, 0, 0, 1, 2 );

		return result;
	}

	public void populate( StatusOptions options )
	{
		options.setScope( ( StatusScope ) scopeCombo.getSelectedItem() );
	}

	public void collect( StatusOptions options )
	{
		scopeCombo.setSelectedItem( options.getScope() );
	}

	public void bind( BindingContext context )
	{
		scopeCombo.bind( context );
	}
}
