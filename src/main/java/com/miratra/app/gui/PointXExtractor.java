/*
 * PointCoordinate that returns a Point's x value and rejects a null point; LayoutHelper.X_ACCESSOR
 * holds a shared instance.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

final class PointXExtractor implements PointCoordinate
{
    @Override
    public int getCoordinate( final Point p )
    {
        if ( p == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        return p.x;
    }

    @Override
    public String toString()
    {
        return "x";
    }
}
