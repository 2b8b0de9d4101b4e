/*
 * PointCoordinate that returns a Point's y value and rejects a null point; LayoutHelper.Y_ACCESSOR
 * holds a shared instance.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

final class PointYExtractor implements PointCoordinate
{
    @Override
    public int getCoordinate( final Point p )
    {
        if ( p == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        return p.y;
    }

    @Override
    public String toString()
    {
        return "y";
    }
}
