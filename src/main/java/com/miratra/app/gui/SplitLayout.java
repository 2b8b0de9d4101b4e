package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import com.miratra.q.gui.DockPerspective;
import com.miratra.q.gui.LayoutStore;

import talvatra.Action;
import talvatra.LayoutContainer;
import talvatra.LayoutUtils;

/**
 * A split panel. Made with a layout store, it docks panels in the layout that was stored, else in
 * the one createLayoutInfo describes, and stores the layout again when it is disposed.
 */
public class SplitLayout extends SplitPanel {
	/**
	 * Null when made with the plain constructor; only the store constructors set it, and add,
	 * restoreLayout and createAction need it.
	 */
	private final Perspective perspective;
	private final List panelIds = new ArrayList();

	public SplitLayout(@NotNull Composite parent, int style) {
		super(parent, style);
		perspective = null;
	}

	public SplitLayout(@NotNull Composite parent, @NotNull LayoutStore settings) {
		super(parent, SWT.HORIZONTAL);
		perspective = new Perspective(settings);
		// Saved on dispose, so the layout the user leaves is the one stored.
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				perspective.save();
			}
		});
	}

	public SplitLayout(@NotNull Composite parent, @NotNull final LayoutAccessor settings) {
		// Adapts the accessor to a LayoutStore, so both store constructors share one path.
		this(parent, new LayoutStore() {
			public String getStoredLayout() {
				return settings.getLayout();
			}

			public void setStoredLayout(String layout) {
				settings.setLayout(layout);
			}
		});
	}

	/**
	 * By default the panels stand side by side, in the order they were added, the first one shown.
	 */
	@NotNull
	protected LayoutContainer createLayoutInfo() {
		LayoutContainer root = LayoutUtils.newLayout();
		LayoutContainer row = new LayoutContainer();
		for (Iterator it = panelIds.iterator(); it.hasNext();) {
			String id = (String) it.next();
			row.placeItem(id, 1, 1, true);
		}
		root.addContainer(row);
		return root;
	}

	public void add(@NotNull DockableControl panel) {
		// Ids kept in adding order, which createLayoutInfo uses for the default layout.
		panelIds.add(panel.getId());
		perspective.addControl(panel);
	}

	/**
	 * Panels must have been added before, so a stored layout that lacks one of them is dropped.
	 */
	public void restoreLayout() {
		perspective.restoreLayout();
	}

	@NotNull
	public Control getControl() {
		return this;
	}

	@NotNull
	public Action createAction(@NotNull String panelId) {
		return perspective.createActivateAction(panelId);
	}

	/**
	 * Every layout shown, stored or default, passes here before it is docked.
	 */
	protected void applyLayoutInfo(@NotNull LayoutContainer layout) {
		// Subclasses may override to change the layout; it is docked only through
		// perspective.dock.
		perspective.dock(layout);
	}

	private final class Perspective extends DockPerspective {
		Perspective(@NotNull LayoutStore settings) {
			super(SplitLayout.this, settings);
		}

		@NotNull
		protected LayoutContainer createDefaultLayout() {
			return createLayoutInfo();
		}

		/**
		 * Every layout DockPerspective sets goes through applyLayoutInfo, so subclasses see stored
		 * and default ones alike.
		 */
		protected void setLayout(LayoutContainer layout) {
			applyLayoutInfo(layout);
		}

		void dock(LayoutContainer layout) {
			// Calls super so the layout doesn't come back through applyLayoutInfo in a loop.
			super.setLayout(layout);
		}
	}
}
