package com.miratra.openapi.talvatra.settings;

import com.miratra.openapi.gui.dialog.DialogDisplayer;

/**
 * The stored settings of one plug-in: plain strings and passwords, each under a key. Passwords
 * may need the master password, which is asked for over the displayer's window.
 */
public interface Settings {

    /**
     * Returns defaultValue when nothing is stored under the key.
     */
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    void removeValue(String key);

    /**
     * Null if no password is stored under the key or it could not be unlocked.
     */
    String getPassword(String key, DialogDisplayer displayer);

    /**
     * May ask for the master password over the displayer's window first, so the call can wait on
     * the user.
     */
    void putPassword(String key, String password, DialogDisplayer displayer);
}
