/*
 * Handles shortcuts bound to Return: a Return traversal whose Alt, Shift, Ctrl and Command bits
 * exactly equal the stored mask runs the action on the event's widget.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

import talvatra.Action;

final class ShortcutTraverseListener implements TraverseListener {
    final int modifierMask;
    final Action action;

    ShortcutTraverseListener(final int modifierMask, final Action action) {
        this.modifierMask = modifierMask;
        this.action = action;
    }

    public void keyTraversed(final TraverseEvent e) {
        // only the Return traversal
        if (e.detail != SWT.TRAVERSE_RETURN) {
            return;
        }
        // compare the modifier bits only
        if ((e.stateMask & (SWT.ALT | SWT.SHIFT | SWT.CTRL | SWT.COMMAND)) == modifierMask) {
            action.execute(e.widget);
            // Cancelling keeps the normal Return traversal from also taking place.
            e.doit = false;
        }
    }
}
