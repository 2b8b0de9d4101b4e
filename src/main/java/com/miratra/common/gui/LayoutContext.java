package com.miratra.common.gui;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ReviewSettings;

/**
 * Where a window's dock layouts are kept.
 */
public interface LayoutContext {
	/**
	 * Never null, per the annotation.
	 */
	@NotNull
	ReviewSettings getReviewSettings();
}
