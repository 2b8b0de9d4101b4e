package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Pop-up menu whose items are made by the contributor each time it shows, and dropped again after
 * it hides.
 */
public class LazyPopupMenu {
	private final Menu menu;
	private final MenuAcceptor contributor;

	public LazyPopupMenu(@NotNull Shell parent, @NotNull MenuAcceptor contributor) {
		this.contributor = contributor;
		menu = new Menu(parent, SWT.POP_UP);
		menu.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event event) {
				onShow();
			}
		});
		menu.addListener(SWT.Hide, new Listener() {
			public void handleEvent(Event event) {
				onHide();
			}
		});
	}

	@NotNull
	public Menu getMenu() {
		return menu;
	}

	protected void onShow() {
		// Removes items left from a show whose deferred cleanup has not run yet.
		disposeItems();
		contributor.acceptMenu(menu);
	}

	/**
	 * The items go only after the pending events, since a chosen item is selected after the menu
	 * hides.
	 */
	protected void onHide() {
		menu.getDisplay().asyncExec(new Runnable() {
			public void run() {
				disposeItems();
			}
		});
	}

	/**
	 * The menu may be disposed before the deferred cleanup runs.
	 */
	private void disposeItems() {
		if (menu.isDisposed()) {
			return;
		}
		final MenuItem[] items = menu.getItems();
		// Works on the array from getItems, so disposing does not shift the loop.
		for (int i = 0; i < items.length; i++) {
			items[i].dispose();
		}
	}
}
