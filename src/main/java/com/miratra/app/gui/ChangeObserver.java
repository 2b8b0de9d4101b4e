package com.miratra.app.gui;

/**
 * Told that the observed object changed; the object is handed over.
 */
public interface ChangeObserver {
    /**
     * Untyped counterpart of ChangeListener; the receiver casts the source itself.
     */
    void changed(Object source);
}
