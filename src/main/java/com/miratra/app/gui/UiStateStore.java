package com.miratra.app.gui;

/**
 * Hands out the stored window state of each dialog by its key.
 */
public interface UiStateStore extends ActionSource {
}
