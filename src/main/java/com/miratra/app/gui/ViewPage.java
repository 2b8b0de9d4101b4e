package com.miratra.app.gui;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pane of a window's layout: a section page whose tool bar is its tree panel, and which can be
 * kept from leaving the layout.
 */
public abstract class ViewPage extends SectionPage {
	protected ViewPage(@NotNull String id, String title, @NotNull FocusManager focusManager) {
		super(id, title, focusManager);
	}

	/**
	 * The controls that, focused, make this the focused pane.
	 */
	protected abstract Set getControls();

	/**
	 * None by default.
	 */
	@Nullable
	protected Control createTreePanel(@NotNull Composite parent) {
		// Subclasses override this to supply a header; the null default is passed on unchanged as
		// the header.
		return null;
	}

	public boolean isDetachable() {
		return true;
	}

	@Override
	protected final Set getFocusControls() {
		return getControls();
	}

	@Override
	@Nullable
	protected final Control createHeader(@NotNull Composite parent) {
		// May be null when createTreePanel is not overridden.
		return createTreePanel(parent);
	}

	/**
	 * A pane that is not detachable stays in its layout.
	 */
	@Override
	public boolean isClosable() {
		// Overriding isDetachable to return false also makes the pane not closable.
		return isDetachable();
	}
}
