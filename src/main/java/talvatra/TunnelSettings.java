/*
 * Holds the set of tunnel definitions and, as a settings visitor, writes it under the key
 * "tunnels" or reads it back into the set. getTunnels gives a read-only view of the live set, and
 * setTunnels replaces its contents, with equal tunnels collapsed by the set.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TunnelSettings implements Visitor
{
    private final Set tunnels = new HashSet();

    public Set getTunnels()
    {
        // A view, not a copy: later calls to setTunnels show through it.
        return Collections.unmodifiableSet( tunnels );
    }

    public void setTunnels( Collection tunnels )
    {
        this.tunnels.clear();
        this.tunnels.addAll( tunnels );
    }

    public void visit(@NotNull WritableSettings writableSettings)
    {
        writableSettings.setNodeCollection( "tunnels", tunnels );
    }

    public void visit(@NotNull ReadableSettings readableSettings)
    {
        // Items are read into the existing set instance.
        readableSettings.getObjectCollection( "tunnels", tunnels );
    }
}
