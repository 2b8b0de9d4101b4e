package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view of a window that a dock manager shows in a tab: its content, an optional header shown as
 * the tab's tool bar, and the controls whose focus highlights the tab.
 */
public abstract class SectionPage implements DockableControl, FocusStateHandler {
	private final String id;
	private String title;
	private final FocusManager focusManager;
	/**
	 * AppearanceListeners told of title and highlight changes.
	 */
	private final List updaters = new ArrayList();
	private DockManager manager;
	/**
	 * Set by createToolbar; stays null when createHeader gives none.
	 */
	private Control header;
	private boolean highlighted;

	/**
	 * @param id the id the dock manager knows the view by
	 * @param title the text of the view's tab
	 */
	protected SectionPage(@NotNull String id, String title, @NotNull FocusManager focusManager) {
		this.id = id;
		this.title = title;
		this.focusManager = focusManager;
	}

	@NotNull
	protected abstract Control createContent(@NotNull Composite parent);

	/**
	 * The controls that, focused, make this the focused view.
	 */
	protected abstract Set getFocusControls();

	/**
	 * None by default.
	 */
	@Nullable
	protected Control createHeader(@NotNull Composite parent) {
		return null;
	}

	/**
	 * Whether the content takes the free height of the view; otherwise it keeps its own height.
	 */
	public boolean isExpandable() {
		return true;
	}

	@NotNull
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The tab shows the new title at once.
	 */
	public void setTitle(String title) {
		this.title = title;
		// A copy is iterated, so a listener may add or remove updaters while it is called.
		for (Iterator iterator = new ArrayList(updaters).iterator(); iterator.hasNext(); ) {
			((AppearanceListener) iterator.next()).updateTitle();
		}
	}

	public boolean isClosable() {
		return true;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Null until bind is called.
	 */
	@Nullable
	protected final DockManager getManager() {
		return manager;
	}

	@NotNull
	public Control createWrapper(@NotNull Composite parent) {
		final Composite panel = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		panel.setLayout(layout);
		// The content must be a child of panel, since it gets GridData for panel's grid.
		final Control content = createContent(panel);
		// Always fills the width; only an expandable content fills the height, otherwise it sits
		// at the top.
		content.setLayoutData(new GridData(SWT.FILL, isExpandable() ? SWT.FILL : SWT.TOP, true, isExpandable()));
		return panel;
	}

	@Nullable
	public Control createToolbar(@NotNull Composite parent) {
		// Kept so initialize registers the header for focus; createToolbar must run before
		// initialize or the header is left out.
		header = createHeader(parent);
		return header;
	}

	public void bind(@NotNull DockManager manager) {
		this.manager = manager;
	}

	/**
	 * Registers the focus controls, and the header's, under the id.
	 */
	public void initialize() {
		final Set extraControls = header != null ? Collections.singleton(header) : Collections.emptySet();
		focusManager.register(this, id, getFocusControls(), extraControls);
	}

	/**
	 * The dock makes a new wrapper when it shows the view again.
	 */
	public void releaseWrapper(@NotNull Control wrapper) {
		// A wrapper already disposed, such as with its parent, is skipped.
		if (!wrapper.isDisposed()) {
			wrapper.dispose();
		}
	}

	public void addUpdater(@NotNull AppearanceListener updater) {
		updaters.add(updater);
	}

	public void removeUpdater(@NotNull AppearanceListener updater) {
		updaters.remove(updater);
	}

	public void setSelected(boolean selected) {
		// Listeners hear only of a real change.
		if (highlighted == selected) {
			return;
		}
		highlighted = selected;
		for (Iterator iterator = new ArrayList(updaters).iterator(); iterator.hasNext(); ) {
			((AppearanceListener) iterator.next()).updateColors();
		}
	}
}
