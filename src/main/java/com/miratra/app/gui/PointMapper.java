/*
 * Turns an object plus a Point size into another object.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

public interface PointMapper
{
    Object transform( Object object, Point size );
}
