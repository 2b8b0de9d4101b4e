/*
 * Holds one link: an end-exclusive character span [start, end) in StyledTextPanel's text, plus the
 * link text passed to LinkHandler.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

final class LinkRange
{
    final int start;
    final int end;
    final String text;

    public LinkRange( final int start2, final int end2, @NotNull final String text2 )
    {
        if ( text2 == null )
            throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        start = start2;
        end = end2;
        text = text2;
    }
}
