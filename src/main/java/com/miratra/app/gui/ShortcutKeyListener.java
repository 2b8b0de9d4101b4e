/*
 * Runs the stored action on key presses whose key code and whole modifier mask equal the stored
 * values, then cancels the event.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

import talvatra.Action;

final class ShortcutKeyListener extends KeyAdapter {
    final int keyCode;
    final int stateMask;
    final Action action;

    ShortcutKeyListener(final int keyCode, final int stateMask, final Action action) {
        this.keyCode = keyCode;
        this.stateMask = stateMask;
        this.action = action;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        // Exact mask comparison: holding any extra modifier keeps the shortcut from firing.
        if (e.keyCode == keyCode && e.stateMask == stateMask) {
            action.execute(e.widget);
            e.doit = false;
        }
    }
}
