/*
 * Deferred focus step: when run, focuses nextControl unless focus already sits on a focus target
 * inside control or one of its descendants.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Control;

final class FocusLaterRunnable implements Runnable {
    final Control control;
    final Control nextControl;

    FocusLaterRunnable(final Control control, final Control nextControl) {
        this.control = control;
        this.nextControl = nextControl;
    }

    public void run() {
        if (WidgetUtils.hasFocusWithin(control, true)) {
            return;
        }
        nextControl.setFocus();
    }
}
