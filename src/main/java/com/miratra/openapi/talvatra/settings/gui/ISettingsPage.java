package com.miratra.openapi.talvatra.settings.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.settings.SettingsProvider;

/**
 * A page that a plug-in adds to the preferences dialog.
 */
public interface ISettingsPage {

    String getTitle();

    /**
     * The controls made here are the ones setSettings fills and getSettings reads; they must exist
     * before either is called.
     */
    Control createComponent(Composite parent);

    /**
     * Shows the stored settings in the page.
     */
    void setSettings(SettingsProvider settings);

    /**
     * Stores the page's values into the settings.
     *
     * @throws DialogValidationFailedException when a value is not valid; nothing is stored then
     */
    void getSettings(SettingsProvider settings) throws DialogValidationFailedException;
}
