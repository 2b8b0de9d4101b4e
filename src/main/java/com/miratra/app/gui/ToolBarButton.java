package com.miratra.app.gui;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A pane of a window's layout whose header is a tool bar made by the subclass; its controls are
 * registered with the focus manager under the preferences name, which is also its id. It keeps a
 * checked option for its owner.
 */
public abstract class ToolBarButton extends SectionPage {
	/**
	 * Only stored here; setting it changes nothing in the pane itself.
	 */
	private boolean checked;

	protected ToolBarButton(@NotNull String preferencesName, @NotNull String title, @NotNull FocusManager focusManager) {
		super(preferencesName, title, focusManager);
	}

	@NotNull
	protected abstract Control createToolBar(@NotNull Composite parent);

	@NotNull
	protected abstract Set getControls();

	/**
	 * Final, so the header is always the subclass's tool bar.
	 */
	@Override
	protected final Control createHeader(@NotNull Composite parent) {
		return createToolBar(parent);
	}

	/**
	 * The pane's focus controls are exactly getControls().
	 */
	@Override
	protected final Set getFocusControls() {
		return getControls();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Same as setChecked.
	 */
	public void setOption(boolean checked) {
		setChecked(checked);
	}
}
