package com.miratra.app.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.ReadableSettings;
import talvatra.Visitor;
import talvatra.WritableSettings;

/**
 * The main window's bounds, stored as a node under a key of the settings that hold it.
 */
public final class DefaultBoundsStore implements BoundsStore
{
    /**
     * Never null: it starts as a new Bounds, and read replaces it with what the settings return.
     */
    @NotNull
    private Bounds bounds = new Bounds();

    @Nullable
    public Rectangle getBounds( @NotNull final Shell shell )
    {
        return bounds.getBounds( shell );
    }

    public void setBounds( @NotNull final Rectangle bounds )
    {
        this.bounds.setBounds( bounds );
    }

    public boolean isMaximized()
    {
        return bounds.isMaximized();
    }

    public void setMaximized( final boolean maximized )
    {
        bounds.setMaximized( maximized );
    }

    public void write( @NotNull final String key, @NotNull final WritableSettings settings )
    {
        settings.setNode( key, bounds );
    }

    public void read( @NotNull final String key, @NotNull final ReadableSettings settings )
    {
        // Replaces the held object, so a Bounds taken before this call is not the one written
        // later.
        bounds = ( Bounds ) settings.getNode( key, bounds );
    }
}
