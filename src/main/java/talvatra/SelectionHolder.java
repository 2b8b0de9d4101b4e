package talvatra;

import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.Nullable;

/**
 * Moves the focus into the filter field it was given, so typing narrows the view at once.
 */
final class SelectionHolder extends Action
{
	@Nullable
	private final Object filterField;

	SelectionHolder( @Nullable Object filterField )
	{
		super( "Filter" );
		this.filterField = filterField;
	}

	@Override
	protected boolean computeEnabled()
	{
		// Enabled only for a SettingsStore with a text control; execute relies on this and casts
		// without checking.
		return filterField instanceof SettingsStore && ( ( SettingsStore )filterField ).getTextControl() != null;
	}

	@Override
	protected void execute()
	{
		final Text text = ( ( SettingsStore )filterField ).getTextControl();
		if( text != null && !text.isDisposed() )
		{
			text.setFocus();
			text.selectAll();
		}
	}
}
