package com.miratra.openapi.talvatra.settings;

/**
 * Gives each plug-in its own settings, by plug-in id.
 */
public interface SettingsProvider {

    /**
     * Use the plug-in's own id so its keys stay apart from other plug-ins' keys.
     */
    Settings getSettings(String pluginId);
}
