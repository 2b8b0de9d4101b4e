/*
 * Slides a shell from its current location to a target by scheduling a ShellSlideStep. That step
 * calls onSlideComplete when it reaches the last frame or finds the shell disposed, and subclasses
 * override that hook to react.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public class ShellSlider
{
    public void slideTo( @NotNull final Shell shell, @NotNull final Point toLocation )
    {
        if ( shell == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        if ( toLocation == null )
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );

        final Point fromLocation = shell.getLocation();
        final long startTime = System.currentTimeMillis();

        //lang:off
        final int totalTime = 300;
        final int stepsDivider = 10;
        //noinspection MagicNumber
        final int[] stepFactorProgression = {0, 1, 5, 9, 10};
        // 300 / 5 = 60 ms between frames.
        final int delay = totalTime / stepFactorProgression.length;
        //lang:on

        SwtThreads.runAfterDelay( delay, new ShellSlideStep( this, shell, startTime, stepFactorProgression, fromLocation, toLocation, delay ) );
    }

    @SuppressWarnings( "EmptyMethod" )
    protected void onSlideComplete()
    {
        //So that other classes can override.
    }
}
