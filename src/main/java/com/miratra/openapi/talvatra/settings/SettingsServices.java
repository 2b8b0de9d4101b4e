package com.miratra.openapi.talvatra.settings;

/**
 * Settings services of the application for plug-ins.
 */
public interface SettingsServices {
}
