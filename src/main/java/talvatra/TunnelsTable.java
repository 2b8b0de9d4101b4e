/*
 * Controller for the tunnel table, owning an observable list of CustomTool items shown in a name
 * column and a command column. createControl builds the table, model and buttons and installs
 * TunnelDeleteGuard as the delete action; the other methods use tableModel or tableViewer, which
 * are only set there. Add and edit open a TunnelEditDialog over the current list. setTunnelList
 * replaces the list contents and stores the profile collection the delete guard scans.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.app.gui.R;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class TunnelsTable implements ViewModel
{
    /**
     * Dialog host for the add, edit and error dialogs; TunnelDeleteGuard uses it too.
     */
    final DialogHost profile;
    /**
     * Scanned by TunnelDeleteGuard; set by setTunnelList and null before.
     */
    Collection tunnelCollection;
    private TableModel tableModel;
    private ViewPanel tableViewer;

    public TunnelsTable( @NotNull DialogHost profile )
    {
        this.profile = profile;
    }

    public ObservableList getObservableList()
    {
        return tableModel.getObservableList();
    }

    public ObservableList getModel()
    {
        return getObservableList();
    }

    public void requestEntries( EntryListPanelBase panel, ObjectSink target )
    {
        // The add dialog gets the whole current list and the sink that receives the new tunnel.
        new TunnelEditDialog( "Add tunnel", UiStrings2.getAddTitle(), profile ).runWithItems( getObservableList(), target );
    }

    public void editTunnel( CustomTool tunnel, EntryListPanelBase panel, Runnable listener )
    {
        // The edited tunnel is passed alongside the list, with a listener to run afterwards.
        new TunnelEditDialog( "Edit tunnel", UiStrings2.getEditTitle(), profile ).runExcluding( tunnel, getObservableList(), listener );
    }

    public Collection getTunnelList()
    {
        // A read-only view of the live list, so it reflects later changes rather than a snapshot.
        return Collections.unmodifiableList( tableModel.getObservableList() );
    }

    public void setTunnelList( Set tunnels, Collection commands )
    {
        // The copy is taken before clearing. The given set may be the settings' live view, and if
        // clearing the list notifies TunnelSettingsPanel, its run rewrites that same set, which
        // would leave nothing to add back.
        Set copy = new HashSet( tunnels );
        tableModel.getObservableList().clear();
        tableModel.getObservableList().addAll( copy );
        this.tunnelCollection = commands;
    }

    public Control createControl( Composite parent )
    {
        Composite container = R.createPanel( parent );
        TableController controller = new TableController( true, container );
        controller.addColumn( new TunnelNameLabelProvider() );
        controller.addColumn( new TunnelDisplayLabelProvider() );
        // Preferred table size is 400 by 120.
        controller.setSize( new Point( 400, 120 ) );
        Control table = controller.getControl();

        tableModel = new TableModel( controller );
        // The list starts empty; setTunnelList fills it later.
        tableModel.setObservableList( new ObservableList() );

        tableViewer = new ViewPanel( tableModel, this );
        tableViewer.setDeleteAction( new TunnelDeleteGuard( this, tableViewer.getSelectionModel(), tableViewer ) );

        // No extra buttons beyond the viewer's defaults.
        Control buttons = tableViewer.createButtons( Collections.emptyList(), container );

        BindingContext context = BindingContext.create();
        tableViewer.attachButtons( context );
        context.apply();

        // Lines up the table with the button column.
        EntryListPanelBase.alignControls( table, buttons );

        return container;
    }

    public void refreshTable()
    {
        tableViewer.getSelectionModel().refresh();
    }

    /**
     * Edit hook called with the selected row object, which must be a CustomTool.
     */
    public void applyEdit( Object tunnel, EntryListPanelBase panel, Runnable listener )
    {
        editTunnel( (CustomTool)tunnel, panel, listener );
    }
}
