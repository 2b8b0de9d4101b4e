/*
 * Receives BaseWindow's open, close, activate and deactivate notifications from its event handler.
 */
package com.miratra.app.gui;

public interface WindowLifecycleListener {
    void windowOpened();

    void windowClosed();

    void windowActivated();

    void windowDeactivated();
}
