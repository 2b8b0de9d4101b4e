/*
 * Static helpers that keep per-control layout hints in the control's data map under string keys,
 * and compute sizes from those hints. A preferred size stored with setPreferredSize wins over the
 * size SWT computes. resolveSize measures the control only when no preferred size is stored, and
 * applyPreferredSize caches whichever size is resolved. placeInBounds positions a control inside a
 * rectangle, centring it by default and pinning or stretching it on the flagged sides.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutHelper
{
    /**
     * Shared, stateless readers of a Point's x or y coordinate, so code can handle either axis
     * through PointCoordinate.
     */
    public static final PointCoordinate X_ACCESSOR = new PointXExtractor();
    public static final PointCoordinate Y_ACCESSOR = new PointYExtractor();

    /**
     * Returns the inset stored under "miratra.layout.inset", or null when nothing or a non-Point
     * is stored.
     */
    @Nullable
    public static Point getInset( @NotNull final Control control )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        Object treeLayoutInset = control.getData( "miratra.layout.inset" );
        if ( treeLayoutInset instanceof Point )
            return (Point) treeLayoutInset;
        return null;
    }

    public static void setInset( @NotNull final Control control, final Point point )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        control.setData( "miratra.layout.inset", point );
    }

    @NotNull
    public static Point getResolvedSize( @NotNull final Control control )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        // Passes changed = true, so when no preferred size is stored SWT is asked to recompute
        // rather than reuse cached size data.
        final Point s = resolveSize( control, true );
        if ( s == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return s;
    }

    @NotNull
    public static Point resolveSize( @NotNull final Control control, final boolean changed )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        final Point preferredSize = getPreferredSize( control );
        // A stored preferred size takes priority; the widget is measured only when none is stored,
        // and changed is passed through to that measurement.
        final Point size = preferredSize != null ? preferredSize : computeSize( control, changed );
        if ( size == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return size;
    }

    @NotNull
    public static Point computePreferredSize( @NotNull final Control control )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        final Point point = computeSize( control, true );
        if ( point == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return point;
    }

    @NotNull
    public static Point computeSize( @NotNull final Control control, final boolean changed )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        // -1 is SWT.DEFAULT for both the width and height hints, so the control reports its
        // natural size with no constraint.
        final Point point = control.computeSize( -1, -1, changed );
        if ( point == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return point;
    }

    @Nullable
    public static Point getPreferredSize( @NotNull final Control control )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        Object preferredSize = control.getData( "miratra.layout.preferredSize" );
        if ( preferredSize instanceof Point )
            return (Point) preferredSize;

        return null;
    }

    public static void applyPreferredSize( @NotNull final Control control )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        // Resolving before storing keeps an already stored size as it is. A control with no stored
        // size gets its computed size cached, so later resolveSize calls skip measuring it.
        final Point preferredSize = getResolvedSize( control );
        setPreferredSize( control, preferredSize );
    }

    public static void setPreferredSize( @NotNull final Control control, final Point point )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        control.setData( "miratra.layout.preferredSize", point );
    }

    public static void placeInBounds(
        @NotNull final Control control,
        int width,
        int height,
        final int boundsLeft,
        final int boundsTop,
        final int boundsWidth,
        final int boundsHeight,
        final boolean left,
        final boolean right,
        final boolean top,
        final boolean bottom )
    {
        if ( control == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        // Start centred: with bounds left 10, bounds width 100 and control width 40, x = 10 + 60 /
        // 2 = 40; y is worked out the same way.
        int x = boundsLeft + ( boundsWidth - width ) / 2;
        int y = boundsTop + ( boundsHeight - height ) / 2;

        if ( left )
            x = boundsLeft;
        if ( top )
            y = boundsTop;

        // Right alone aligns the right edges, so x = 10 + 100 - 40 = 70. Left and right together
        // keep x at the left edge and stretch the width to the full bounds width, 100.
        if ( right )
        {
            if ( left )
                width = boundsWidth;
            else
                x = boundsLeft + boundsWidth - width;
        }

        // Bottom follows the same rule as right, on the vertical axis.
        if ( bottom )
        {
            if ( top )
                height = boundsHeight;
            else
                y = boundsTop + boundsHeight - height;
        }

        // width and height may be the stretched values here rather than the ones passed in.
        control.setBounds( x, y, width, height );
    }
}
