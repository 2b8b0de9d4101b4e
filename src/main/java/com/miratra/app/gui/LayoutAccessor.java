package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import com.miratra.q.gui.LayoutStore;

/**
 * Reads and writes the stored layout of a window's panels, as a string.
 */
public interface LayoutAccessor extends LayoutStore {
	String getLayout();

	void setLayout(@NotNull String layout);

	/**
	 * Same as getLayout.
	 */
	default String getStoredLayout() {
		return getLayout();
	}

	default void setStoredLayout(String layout) {
		setLayout(layout);
	}

	/**
	 * The column settings of the window's file table; a window that keeps none gets new ones.
	 */
	@NotNull
	default TableColumnSettings getState() {
		// A new object on each call, so changes made to it are not kept.
		return new TableColumnSettings();
	}
}
