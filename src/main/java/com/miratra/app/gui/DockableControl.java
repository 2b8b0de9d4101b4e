package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view that the dock manager places in a tab: it builds its wrapper and optional toolbar on
 * request and tells its updaters when its title or highlight changes.
 */
public interface DockableControl {
	@NotNull
	String getId();

	String getTitle();

	boolean isClosable();

	boolean isHighlighted();

	/**
	 * The wrapper is what the tab shows; it is passed back to releaseWrapper when the tab no
	 * longer shows it.
	 */
	@NotNull
	Control createWrapper(@NotNull Composite parent);

	/**
	 * Null when the control has no toolbar.
	 */
	@Nullable
	Control createToolbar(@NotNull Composite parent);

	/**
	 * Called once, when the control is added to its dock manager.
	 */
	void bind(@NotNull DockManager manager);

	/**
	 * Called once the wrapper and toolbar exist.
	 */
	void initialize();

	/**
	 * The wrapper is no longer shown in a tab.
	 */
	void releaseWrapper(@NotNull Control wrapper);

	void addUpdater(@NotNull AppearanceListener updater);

	void removeUpdater(@NotNull AppearanceListener updater);
}
