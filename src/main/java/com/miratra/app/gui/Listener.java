package com.miratra.app.gui;

/**
 * Listener for the events of one source, fired with that source.
 */
public interface Listener<T> extends State<T> {
}
