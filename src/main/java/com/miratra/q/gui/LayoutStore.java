/*
 * Holds the serialized dock layout; DockPerspective treats a null value as nothing saved.
 */
package com.miratra.q.gui;

public interface LayoutStore {

  String getStoredLayout();

  void setStoredLayout(String layout);
}
