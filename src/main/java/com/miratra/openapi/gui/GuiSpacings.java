package com.miratra.openapi.gui;

/**
 * Gaps in pixels between controls, for plug-in panels that follow the application's layout.
 */
public interface GuiSpacings {

    /**
     * X values are horizontal gaps, Y values vertical ones.
     */
    int getXUnrelated();

    int getXRelated();

    int getYUnrelated();

    int getYRelated();

    int getYSeparator();
}
