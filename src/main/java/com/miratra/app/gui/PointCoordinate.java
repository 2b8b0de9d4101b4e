/*
 * Reads one integer coordinate from a Point, so code can work on either axis.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

public interface PointCoordinate
{
    int getCoordinate( Point p );
}
