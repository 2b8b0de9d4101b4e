/*
 * Supplies tooltip text for a link's text and reacts when that link is clicked.
 */
package com.miratra.app.gui;

public interface LinkHandler
{
    String getTooltip( String s );

    void onLinkClick( String s );
}
