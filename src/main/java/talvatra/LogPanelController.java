/*
 * Holds the shared state of a revision log view: the LogModel filter, the selection model, the
 * tree panel and the property model, plus the inputs needed to build them. createView returns a
 * RevisionFilterTab. That tab fills in panel, selectionModel and propertyModel while it builds its
 * controls. Methods here that use those fields therefore need the tab's controls to exist first.
 * Cursor changes are posted as small runnables to the SWT thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.DockableControl;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TableColumnSettings;

public final class LogPanelController implements LogViewFactory {

	private final LogAnchors logContext;
	final RepositoryUrlFormatter repository;
	final LogWriterSource connector;
	/**
	 * FilterResultListener fires this with the controller after every filter change.
	 */
	final ListenerList changeGate;
	final List listeners;
	final LogModel filter;
	/**
	 * Assigned by RevisionFilterTab.createFilterControl. Until then the selection methods here
	 * fail with a NullPointerException.
	 */
	FilteredSearchModel selectionModel;
	/**
	 * Assigned by RevisionFilterTab.createPanel.
	 */
	LargeTreeView panel;
	final SettingsStore resources;
	final FormatSettingsSource settings;
	final TableColumnSettings viewer;
	final List properties;
	/**
	 * Also assigned in RevisionFilterTab.createPanel. getPropertyModel throws
	 * IllegalStateException while it is still null.
	 */
	PropertyPanelModel propertyModel;

	public LogPanelController(final LogAnchors logContext, final RepositoryUrlFormatter repository, final LogWriterSource connector, final FormatSettingsSource settings, final List properties, final TableColumnSettings viewer) {
		this.listeners = new ArrayList();
		this.changeGate = new ListenerList();
		this.resources = SettingsStore.create();

		if (logContext == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (repository == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (connector == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (settings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (properties == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if (viewer == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else {
			this.logContext = logContext;
			this.repository = repository;
			this.connector = connector;
			this.settings = settings;
			this.properties = properties;
			this.viewer = viewer;
			// The filter is built from the root URL of the log context.
			this.filter = new LogModel(logContext.getRoot().getUrl());
		}
	}

	@Override
	public void addListener(final LogViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public DockableControl createView(final String designator, final FocusManager manager) {
		return new RevisionFilterTab(this, designator, LogStrings.getRevisionsLabel(), manager);
	}

	@Override
	public LogModel getFilter() {
		return this.filter;
	}

	@Override
	public List getSelectedEntries() {
		return this.selectionModel.getItems();
	}

	@Override
	public void populateMenu(final Menu menu) {
		this.panel.setContextMenu(menu);
	}

	@Override
	public void reloadPanel() {
		// Each call adds one more LinkOpenListener to the panel.
		this.panel.addClickListener(new LinkOpenListener(this));
	}

	@Override
	public RepositoryUrlFormatter getRepository() {
		if (this.repository == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return this.repository;
		}
	}

	@Override
	public PropertyPanelModel getPropertyModel() {
		if (this.propertyModel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return this.propertyModel;
		}
	}

	@Override
	public void addSelectionListener(final SelectionModelListener listener) {
		this.selectionModel.addSelectionListener(listener);
	}

	@Override
	public void showRevision(final Action filter) {
		// A null action is ignored and nothing is bound.
		if (filter == null) {
			return;
		}

		this.panel.bindAction(filter);
	}

	@Override
	public void clearSelection() {
		this.selectionModel.clear();
	}

	@Override
	public void showContent() {
		this.panel.exportColumnState(this.viewer, true);
	}

	/**
	 * Neither cursor method touches the panel directly. Each wraps the change in a runnable for
	 * SwtThreads.runInSwtThread.
	 */
	void showWaitCursor() {
		SwtThreads.runInSwtThread(new WaitCursorRunnable(this));
	}

	void resetCursor() {
		SwtThreads.runInSwtThread(new DefaultCursorRunnable(this));
	}

	TreeViewerBase getPanel() {
		return this.panel;
	}
}
