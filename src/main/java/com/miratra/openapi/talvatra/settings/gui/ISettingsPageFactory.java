package com.miratra.openapi.talvatra.settings.gui;

/**
 * Creates a plug-in's preferences page, and tells where in the page tree it goes.
 */
public interface ISettingsPageFactory {

    ISettingsPage createSettingsPage();

    /**
     * Other pages name this id as their insert location.
     */
    String getId();

    /**
     * The id of the page that this page is placed after.
     */
    String getInsertLocation();
}
