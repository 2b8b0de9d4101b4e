package com.miratra.app.gui;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view whose content is a panel with a filter field as its tool bar; the panel is created
 * first, so the filter can work on it.
 */
public abstract class FilterableTab extends SectionPage {

	protected FilterableTab(@NotNull String id, String title, @NotNull FocusManager focusManager) {
		super(id, title, focusManager);
	}

	@NotNull
	protected abstract Control createPanel(@NotNull Composite parent);

	/**
	 * Null when the view has no filter field.
	 */
	@Nullable
	protected abstract Control createFilterControl(@NotNull Composite parent);

	/**
	 * The controls that take part in the view's focus handling, passed on by getFocusControls.
	 */
	protected abstract Set getFocusables();

	/**
	 * Always true, so these views may collapse.
	 */
	public boolean isCollapsible() {
		return true;
	}

	/**
	 * Final, so subclasses supply the panel only through createPanel.
	 */
	@NotNull
	protected final Control createContent(@NotNull Composite parent) {
		return createPanel(parent);
	}

	@Nullable
	protected final Control createHeader(@NotNull Composite parent) {
		return createFilterControl(parent);
	}

	protected final Set getFocusControls() {
		return getFocusables();
	}
}
