package com.miratra.app.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.ReadableSettings;
import talvatra.SettingsException;
import talvatra.Visitor;
import talvatra.WritableSettings;

/**
 * The stored position, size and maximized state of a window.
 */
public final class Bounds implements BoundsStore, Visitor
{
    @Nullable
    private Rectangle bounds;
    private boolean maximized;

    /**
     * Null until bounds were stored; the caller then keeps the window's default size.
     */
    @Nullable
    public Rectangle getBounds( @NotNull final Shell shell )
    {
        // Returns a copy, so a caller that moves the rectangle does not change the stored bounds.
        // The shell is not consulted.
        return bounds != null ? new Rectangle( bounds.x, bounds.y, bounds.width, bounds.height ) : null;
    }

    public void setBounds( @NotNull final Rectangle bounds )
    {
        // Keeps its own copy, so later changes to the argument do not reach the stored bounds.
        this.bounds = new Rectangle( bounds.x, bounds.y, bounds.width, bounds.height );
    }

    public boolean isMaximized()
    {
        return maximized;
    }

    public void setMaximized( final boolean maximized )
    {
        this.maximized = maximized;
    }

    public void visit( @NotNull final WritableSettings settings )
    {
        // Without bounds only "maximized" is written. Reading such settings back then leaves
        // bounds null.
        if ( bounds != null )
        {
            settings.setInteger( "x", bounds.x );
            settings.setInteger( "y", bounds.y );
            settings.setInteger( "width", bounds.width );
            settings.setInteger( "height", bounds.height );
        }
        settings.setBoolean( "maximized", maximized );
    }

    public void visit( @NotNull final ReadableSettings settings ) throws SettingsException
    {
        final Integer width = settings.getInteger( "width", ( Integer ) null );
        final Integer height = settings.getInteger( "height", ( Integer ) null );
        // Bounds are restored only when both width and height were stored. A missing x or y falls
        // back to 0.
        if ( width != null && height != null )
        {
            bounds = new Rectangle( settings.getInteger( "x", 0 ), settings.getInteger( "y", 0 ), width.intValue(), height.intValue() );
        }
        // A missing key keeps the current maximized value rather than resetting it to false.
        maximized = settings.getBoolean( "maximized", maximized );
    }
}
