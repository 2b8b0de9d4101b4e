/*
 * Builds a panel of four check boxes for the remote-state refresh options and copies their states
 * to and from StatusOptions. createControl must run before bind, populate or collect, because the
 * check box fields are only assigned there. Here populate writes the boxes into the options and
 * collect sets the boxes from the options.
 */
package talvatra;

import com.miratra.app.gui.LabelFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class RefreshFlagsPanel
{
	private final ControlFactory widgetFactory;

	private CheckBoxField descendCheck;
	private CheckBoxField remoteRefreshCheck;
	private CheckBoxField scanExternalsCheck;
	private CheckBoxField masterPasswordCheck;

	public RefreshFlagsPanel( ControlFactory widgetFactory )
	{
		this.widgetFactory = widgetFactory;
	}

	public Control createControl( Composite parent )
	{
		final Composite result = com.miratra.app.gui.GuiUtils.createComposite( parent );

		descendCheck = widgetFactory.createCheckBox( StatusTexts.getRefreshWithLocalRefreshLabel(), result );
		remoteRefreshCheck = widgetFactory.createCheckBox( StatusTexts.getScanExternalsLabel(), result );
		scanExternalsCheck = widgetFactory.createCheckBox( StatusTexts.getScanLocksLabel(), result );
		// Unlike the other three boxes, this one is created directly rather than through the
		// widget factory, with its label given inline.
		masterPasswordCheck = new CheckBoxField( "Ask for Master Password if required (to make sure Remote State can always be refreshed)", result );

		// The grid gets three columns (fixed, padding, fixed) and seven rows: fixed rows at
		// indices 0, 2, 4 and 6 with default gaps at 1, 3 and 5.
		final GridBuilder builder = new GridBuilder( result );
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();

		// The first and last check boxes span all three columns, while rows 2 and 4 place the
		// remote state label in column 0 and the middle two boxes in column 2, after the padding
		// column.
		builder.placeControl( descendCheck.getControl(), 0, 0, 1, 3, true, true, true, false );
		builder.placeControl( LabelFactory.createLabel( StatusTexts.getRemoteStateLabel(), result ), 2, 0 );
		builder.placeControl( remoteRefreshCheck.getControl(), 2, 2, 1, 1, true, true, true, false );
		builder.placeControl( scanExternalsCheck.getControl(), 4, 2, 1, 1, true, true, true, false );
		builder.placeControl( masterPasswordCheck.getControl(), 6, 0, 1, 3, true, true, true, false );

		return result;
	}

	public void bind( BindingContext context )
	{
		descendCheck.bind( context );
		remoteRefreshCheck.bind( context );
		scanExternalsCheck.bind( context );
		masterPasswordCheck.bind( context );
	}

	public void populate( StatusOptions options )
	{
		// The boxes map to options by position: the first to refresh-with-local-refresh, the
		// second to scan-externals, the third to scan-locks and the fourth to
		// ask-for-master-password.
		options.setRemoteStateRefreshWithLocalRefresh( descendCheck.isSelected() );
		options.setRemoteStateScanExternals( remoteRefreshCheck.isSelected() );
		options.setRemoteStateScanLocks( scanExternalsCheck.isSelected() );
		options.setAskForMasterPasswordIfRequired( masterPasswordCheck.isSelected() );
	}

	public void collect( StatusOptions options )
	{
		descendCheck.setSelected( options.isRemoteStateRefreshWithLocalRefresh() );
		remoteRefreshCheck.setSelected( options.isRemoteStateScanExternals() );
		scanExternalsCheck.setSelected( options.isRemoteStateScanLocks() );
		masterPasswordCheck.setSelected( options.isAskForMasterPasswordIfRequired() );
	}
}
