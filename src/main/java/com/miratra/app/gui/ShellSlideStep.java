/*
 * One repeating frame of the shell slide animation that ShellSlider starts. Each run picks a frame
 * from the time elapsed since startTime and moves the shell that fraction of the way between the
 * two points. It then reschedules itself until the last frame. On the last frame, or once the
 * shell is disposed, it calls the owner's onSlideComplete instead.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

import talvatra.MathUtil;

class ShellSlideStep implements Runnable
{
    final Shell shell;
    final long startTime;
    final int[] offsets;
    final Point fromPoint;
    final Point toPoint;
    final int delay;
    final ShellSlider owner;

    ShellSlideStep(
        final ShellSlider owner2,
        final Shell shell2,
        final long startTime2,
        final int[] stepFactorProgress2,
        final Point fromPoint2,
        final Point toPoint2,
        final int delay2 )
    {
        owner = owner2;
        shell = shell2;
        startTime = startTime2;
        offsets = stepFactorProgress2;
        fromPoint = fromPoint2;
        toPoint = toPoint2;
        delay = delay2;
    }

    public void run()
    {
        if ( shell.isDisposed() )
        {
            //Do not continue.
            owner.onSlideComplete();
            return;
        }

        // The frame comes from elapsed time over a fixed 300 ms span, scaled to the array length,
        // with bounds 0 and the last index. With 5 offsets, 130 ms gives 130 * 5 / 300 = 2, and
        // offset 5 moves x from 100 toward 300 to 100 + 200 * 5 / 10 = 200.
        final int step = MathUtil.clamp( 0, (int) ( ( System.currentTimeMillis() - startTime ) * offsets.length / 300 ), offsets.length - 1 );
        final int offset = offsets[ step ];
        //noinspection MagicNumber
        final int x = fromPoint.x + ( toPoint.x - fromPoint.x ) * offset / 10;
        //noinspection MagicNumber
        final int y = fromPoint.y + ( toPoint.y - fromPoint.y ) * offset / 10;
        final Point nowPoint = shell.getLocation();
        //Set position only if it changed.
        if ( nowPoint.x != x || nowPoint.y != y )
            shell.setLocation( x, y );

        if ( step + 1 < offsets.length )
            SwtThreads.runAfterDelay( delay, this );
        else
            owner.onSlideComplete();
    }
}
