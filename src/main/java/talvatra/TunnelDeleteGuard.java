/*
 * Delete action for the tunnels table that refuses to delete while any selected tunnel is used by
 * a repository profile. It scans the table's tunnelCollection for SSH profiles whose connector
 * authenticates through a tunnel. On the first such tunnel found in the selection, it shows an
 * error naming the tunnel and the profile and deletes nothing; otherwise the base class removes
 * the entries.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class TunnelDeleteGuard extends DeleteEntryAction
{
    final TunnelsTable table;

    TunnelDeleteGuard( TunnelsTable table, SelectionModel selectionModel, EntryListPanelBase panel )
    {
        super( selectionModel, panel );
        this.table = table;
    }

    @Override
    protected void removeEntries( @NotNull SelectionModel model )
    {
        // One tunnel in use blocks deletion of the whole selection, not just that tunnel.
        Set elements = model.getSelectedItems();

        // check if tunnel is used by profile
        for( Iterator it = table.tunnelCollection.iterator(); it.hasNext(); )
        {
            Object tunnelUser = it.next();
            // Entries of other types and profiles using other authentication methods are skipped.
            if( !(tunnelUser instanceof SvnSshProfile ) )
            {
                continue;
            }

            SshAuthenticationMethod method = ((SvnSshProfile)tunnelUser).getConnector().getMethod();
            if( !(method instanceof TunnelAuthentication) )
            {
                continue;
            }

            CustomTool tunnel = ((TunnelAuthentication)method).getTunnel();
            if( elements.contains( tunnel ) )
            {
                DialogHelper.showError(
                    "Delete Tunnel",
                    "Could not delete tunnel " + tunnel.getLabel() + ".",
                    "This proxy is used by the repository profile " + ((SvnSshProfile)tunnelUser).getValue() + ".",
                    false,
                    table.profile
                );
                return;
            }
        }

        super.removeEntries( model );
    }

    /**
     * The base class calls this with an Object; the cast requires a SelectionModel.
     */
    @Override
    protected void processItem( Object selectionModel )
    {
        removeEntries( (SelectionModel)selectionModel );
    }
}
