/*
 * Callback that receives one untyped value through accept.
 */
package com.miratra.app.gui;

public interface ValueCallback {
    void accept(Object value);
}
