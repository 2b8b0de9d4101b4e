package com.miratra.common.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.MainReviewTabPanel;

import talvatra.Action;
import talvatra.LayoutContainer;

/**
 * The dock layout of a window in a normal ("main") and a compact ("review") perspective, kept in
 * the layout context, with the actions that switch perspectives and show, maximize or hide views.
 */
public abstract class DialogLayoutBase extends MainReviewTabPanel {

	/**
	 * Used as the main panel.
	 */
	protected abstract LayoutContainer createLayout();

	/**
	 * Used as the review panel.
	 */
	protected abstract LayoutContainer createCompactLayout();

	protected DialogLayoutBase(@NotNull Composite container, @NotNull LayoutContext context) {
		// The window's review settings come from the context.
		super(container, context.getReviewSettings());
	}

	@Override
	protected final LayoutContainer createMainPanel() {
		return createLayout();
	}

	@Override
	protected final LayoutContainer createReviewPanel() {
		return createCompactLayout();
	}

	public final void restoreLayout() {
		// Restoring means switching to the "main" perspective.
		switchPerspective("main");
	}

	public final void save() {
		// Saving is done by reapplying the perspectives.
		reapplyPerspectives();
	}

	public final Action createMaximizeAction() {
		// The maximize action is the reset action.
		return createResetAction();
	}

	public final Action createHideAction() {
		// The hide action is the lock action.
		return createLockAction();
	}

	public final Action createActivateAction(@NotNull String id) {
		return createLayoutAction(id);
	}
}
