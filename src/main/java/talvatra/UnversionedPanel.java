/*
 * Builds a single check box for descending into unversioned entries and copies its state to and
 * from StatusOptions. Here populate sets the box from the options and collect writes the box back
 * into them. createControl must run first, because it creates the box.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class UnversionedPanel
{
	private CheckBoxField checkbox;

	public UnversionedPanel()
	{
	}

	public void populate( StatusOptions options )
	{
		checkbox.setSelected( options.isDescendIntoUnversioned() );
	}

	public Control createControl( Composite parent )
	{
		final Composite result = com.miratra.app.gui.GuiUtils.createComposite( parent );

		checkbox = new CheckBoxField( StatusTexts.getDescendIntoUnversionedLabel(), result );

		final GridBuilder builder = new GridBuilder( result );
		builder.addColumnFixed();
		builder.addRowFixed();

		builder.placeControlAligned( checkbox.getControl(), 0, 0, 1, 1, true, true, true, false );

		return result;
	}

	public void collect( StatusOptions options )
	{
		options.setDescendIntoUnversioned( checkbox.isSelected() );
	}

	public void bind( BindingContext context )
	{
		checkbox.bind( context );
	}
}
