/*
 * Connects the tunnels table to a TunnelSettings. load gives the table the saved tunnels and the
 * collection of profiles, and each change to the table's list calls run, which writes the current
 * list back into the settings. createControl must run before load, because it creates the table
 * model and registers this panel as the list listener.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class TunnelSettingsPanel implements ListChangeCallback
{
    private final TunnelsTable tableController;
    private TunnelSettings tunnelSettings;

    public TunnelSettingsPanel( DialogHost profile )
    {
        this.tableController = new TunnelsTable( profile );
    }

    public void run()
    {
        // Changes before the first load are ignored. load assigns tunnelSettings before calling
        // setTunnelList, so list events raised by that call already write back.
        if( tunnelSettings == null )
        {
            // not loaded yet
            return;
        }
        tunnelSettings.setTunnels( tableController.getTunnelList() );
    }

    public Control createControl( Composite parent )
    {
        Control panel = tableController.createControl( parent );
        tableController.getObservableList().addListener( this );
        return panel;
    }

    public void load( TunnelSettings settings, Collection tunnels )
    {
        tunnelSettings = settings;
        tableController.setTunnelList( settings.getTunnels(), tunnels );
    }

    public void refresh()
    {
        tableController.refreshTable();
    }

}
