/*
 * Wraps a read-only, wrapping StyledText that shows styled content and makes parts of it act as
 * links. Content comes from a StyledTextBuilder, filled directly or through a ContentProducer.
 * Builder ranges that map to link text are recorded as LinkRange character spans. TextEventHandler
 * feeds mouse and focus events back here, where the character under the pointer is matched against
 * those spans to show the LinkHandler's tooltip or report a left click.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.TextUtil;

public final class StyledTextPanel
{
    private static final StyleRange LINK_STYLE;

    static
    {
        //noinspection MagicNumber
        LINK_STYLE = new StyleRange( -1, -1, null, null );
        LINK_STYLE.underline = true;
        LINK_STYLE.underlineStyle = SWT.UNDERLINE_LINK;
    }

    /**
     * LinkRange entries in insertion order; only clear() empties the list.
     */
    private final List links;
    private final StyledText textWidget;
    /**
     * Optional; with none set, tooltips stay empty and clicks are ignored.
     */
    private LinkHandler linkListener;

    public StyledTextPanel( @NotNull final Composite parent, final boolean hideCaret )
    {
        if ( parent == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        links = new ArrayList();

        textWidget = new StyledText( parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP );
        if ( hideCaret )
            textWidget.setCaret( null );

        // One handler serves all three event types and routes each one back to this panel.
        final TextEventHandler handler = new TextEventHandler( this );
        textWidget.addListener( SWT.MouseMove, handler );
        textWidget.addListener( SWT.MouseUp, handler );
        textWidget.addListener( SWT.FocusOut, handler );
    }

    public void clear()
    {
        textWidget.setText( "" );
        // Text and links are reset together, so old spans cannot match offsets in new text.
        links.clear();
    }

    public void setLinkListener( @Nullable final LinkHandler listener )
    {
        linkListener = listener;
    }

    public void setContentFrom( @NotNull final ContentProducer producer, final boolean removeTrailingEmptyLines )
    {
        if ( producer == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        // A new builder for each call, so the producer starts from empty content.
        final StyledTextBuilder builder = new StyledTextBuilder();
        producer.writeTo( builder );
        setStyledContent( builder, removeTrailingEmptyLines );
    }

    public void setStyledContent( @NotNull final StyledTextBuilder builder, final boolean removeTrailingEmptyLines )
    {
        if ( builder == null )
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

        // The ranges are taken before the widget's text changes.
        final StyleRange[] styleRanges = builder.getStyleRanges( textWidget );

        if ( removeTrailingEmptyLines )
        {
            // Trims space, tab, CR and LF from the builder's text as set by TextUtil.trimChars'
            // flags; a null result becomes empty text.
            final String text = TextUtil.nullToEmpty( TextUtil.trimChars( builder.getText(), " \t\r\n", false, true ) );

            textWidget.setText( text );
            final List newStyleRanges = new ArrayList( styleRanges.length );
            // A kept range is cut at the trimmed end.
            for ( final StyleRange range : styleRanges )
                if ( range.start < text.length() )
                {
                    // Copied, so the builder's own range objects stay unchanged.
                    final StyleRange kept = (StyleRange) range.clone();
                    // With trimmed text of length 20, a range at 15 of length 10 keeps length 5.
                    // Ranges starting at 20 or later were skipped above.
                    kept.length = Math.min( kept.length, text.length() - kept.start );
                    newStyleRanges.add( kept );
                }

            textWidget.setStyleRanges( (StyleRange[]) newStyleRanges.toArray( new StyleRange[ newStyleRanges.size() ] ) );
        }
        else
        {
            textWidget.setText( builder.getText() );
            textWidget.setStyleRanges( styleRanges );
        }

        // Links come from every builder range, using its untrimmed length, and are appended after
        // any links already stored.
        for ( final StyleRange styleRange : styleRanges )
        {
            // A non-null result marks the range as a link and is the text later passed to
            // LinkHandler.
            final String links2 = builder.getTextFor( styleRange );
            if ( links2 != null )
                links.add( new LinkRange( styleRange.start, styleRange.start + styleRange.length, links2 ) );
        }
    }

    @NotNull
    public StyledText getTextWidget()
    {
        final StyledText textWidget = this.textWidget;
        if ( textWidget == null )
            throw new IllegalStateException( "@NotNull method must not return null" );
        return textWidget;
    }

    void updateTooltip( final Event event )
    {
        String tooltip = null;
        if ( linkListener != null )
        {
            final LinkRange link = findLinkAt( event.x, event.y );
            if ( link != null )
                tooltip = linkListener.getTooltip( link.text );
        }

        // A null tooltip clears any shown tooltip when no listener is set or the pointer is off
        // every link.
        textWidget.setToolTipText( tooltip );
    }

    final void handleClick( final Event event )
    {
        // Only the first mouse button is handled as a link click.
        if ( event.button != 1 )
            return;

        final LinkHandler listener = linkListener;
        if ( listener == null )
            return;

        final LinkRange link = findLinkAt( event.x, event.y );
        if ( link != null )
            listener.onLinkClick( link.text );
    }

    final void resetSelection()
    {
        // Moving to offset 0 collapses any selection when focus leaves the widget.
        textWidget.setSelection( 0 );
    }

    @Nullable
    private LinkRange findLinkAt( final int x, final int y )
    {
        try
        {
            // SWT throws IllegalArgumentException when the point is not over a character; the
            // catch turns that into no link.
            final int offsetAtLocation = textWidget.getOffsetAtLocation( new Point( x, y ) );
            for ( final Iterator iterator = links.iterator(); iterator.hasNext(); )
            {
                final LinkRange linkRange = (LinkRange) iterator.next();
                // Spans are end-exclusive and scanned in insertion order, so the first matching
                // link wins.
                if ( linkRange.start <= offsetAtLocation && offsetAtLocation < linkRange.end )
                    return linkRange;
            }
        }
        catch ( Exception e )
        {
            return null;
        }

        return null;
    }
}
