/*
 * Clears the cached theme result so the next check runs detection again.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class UbuntuCacheResetListener implements Listener {
    public void handleEvent(Event event) {
        UbuntuThemeChecker.ubuntuCache = null;
    }
}
