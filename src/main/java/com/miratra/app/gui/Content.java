package com.miratra.app.gui;

/**
 * The content a menu contributor shows in its panel.
 */
public interface Content {
}
