/*
 * Wraps an action in a button that pops up a replaceable SWT menu when pressed. The action stays
 * disabled while no menu is set, because MenuRefreshAction adds that condition to its enabled
 * state. A menu is disposed when another one replaces it and, through DisposeHandler, when the
 * button itself is disposed.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

import talvatra.Action;
import talvatra.BindingContext;
import talvatra.ButtonFactory;
import talvatra.Diagnostics;
import talvatra.UiImages;

public final class DisposableMenuButton implements ControlFactory {
	private final Action action;
	/**
	 * Package-visible because MenuRefreshAction opens the popup at this button; null until
	 * createButton runs.
	 */
	Button button;
	Menu menu;

	public DisposableMenuButton(final String text) {
		if (text == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.action = new MenuRefreshAction(this);
			this.action.setImage(UiImages.getMenuChooserIcon());
			this.action.setText(text);
			this.action.updateState();
		}
	}

	public Button createButton(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			// Allows one button per instance; a second createButton fails this check.
			Diagnostics.check(this.button == null);
			this.button = ButtonFactory.createButton(this.action, parent);
			this.button.addDisposeListener(new DisposeHandler(this));
			if (this.button == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			}

			return this.button;
		}
	}

	public void setMenu(final Menu menu) {
		// The previous menu is disposed before the new one is stored; passing null disposes the
		// old menu and leaves none set.
		this.disposeMenu();
		this.menu = menu;
		this.action.updateState();
	}

	public void setChecked(final boolean checked) {
		this.action.setChecked(checked);
	}

	public void addTo(final BindingContext context) {
		context.add(this.button);
	}

	final void disposeMenu() {
		if (this.menu != null) {
			this.menu.dispose();
		}

	}

	public Object createControl(final Object parent) {
		// The parent must be a Composite, or the cast throws ClassCastException.
		return this.createButton((Composite) parent);
	}
}
