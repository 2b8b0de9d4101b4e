package com.miratra.common.gui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.GraphColors;

/**
 * The selection of a graph column, drawn in the colors the column uses.
 */
public final class Selection {
	/**
	 * Null until setColors is called; setColors takes no null.
	 */
	@Nullable
	private GraphColors colors;

	public void setColors(@NotNull GraphColors colors) {
		this.colors = colors;
	}

	@Nullable
	public GraphColors getColors() {
		return colors;
	}
}
