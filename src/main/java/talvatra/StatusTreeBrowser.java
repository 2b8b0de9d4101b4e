/*
 * Builds and drives the directory status tree. The constructor validates its inputs, turns the
 * service's file filters into column filters and creates the tree view with the given styler;
 * start() wires the listener, binds the view to the workspace and activates it. Nodes reported as
 * added reach handleEvent, which submits an AddOperationTask for each unscanned working-copy
 * directory. The other methods expose the view, its selection and loading state, and collect the
 * status columns that feed a PropertyFilter.
 */
package talvatra;

import com.miratra.app.gui.ColumnDescriptor;
import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StatusTreeBrowser implements TreeBrowser {
	private final ViewContext workspaceModel;
	private final FileEventListener refreshCoordinator;
	private final ActionSelection treeView;
	/**
	 * Column filters built once in the constructor: a file-name column first, then one adapter per
	 * ISvnFileFilter.
	 */
	private final List filters;

	public StatusTreeBrowser(final Traversal compoName, final ChildLister compoIcon, final ViewContext workspaceModel, final FileEventListener refreshCoordinator, final ViewOptionsSettings viewOptions, final TalvaTraServicesImpl globalModel, final TreeItemStyler statusTooltipRenderer) {
		if (compoName == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (compoIcon == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (workspaceModel == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (refreshCoordinator == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (viewOptions == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (statusTooltipRenderer == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		this.workspaceModel = workspaceModel;
		this.refreshCoordinator = refreshCoordinator;
		filters = createColumnFilters(globalModel.getFileFilters());
		treeView = ActionSelection.create(statusTooltipRenderer, compoName, compoIcon, new FileNameColumn(), new StatusNodeFactory(), filters);
		treeView.setFileSearchPatternType(viewOptions.getFileSearchPatternType());
		// Nodes reported by the load listener go through the same handleEvent as those from
		// StatusTreeListener; removals need no action.
		treeView.setLoadListener(new NodeChangeListener() {
			public void onAdded(ObservableTreeNode node) {
				handleEvent((ValueTreeNode) node);
			}

			public void onRemoved(ObservableTreeNode node) {
			}
		});
		treeView.setRecursionMode(RecursionMode.SECOND_LEVEL);
	}

	/**
	 * Returns the entries of keys whose key also occurs among names; both collections must hold
	 * FileEntryStatus, otherwise a ClassCastException is thrown.
	 */
	public Set filterByKeys(final Collection keys, final Set names) {
		// Matching compares the nodes of entries, not the entries themselves; a key whose node
		// appears among names is kept even if the two entry objects differ.
		final Set wanted = new HashSet();
		for (final Iterator iterator = names.iterator(); iterator.hasNext();) {
			final FileEntryStatus k = (FileEntryStatus) iterator.next();
			wanted.add(k.getNode());
		}
		final Set result = new HashSet();
		for (final Iterator iterator = keys.iterator(); iterator.hasNext();) {
			final FileEntryStatus s = (FileEntryStatus) iterator.next();
			if (wanted.contains(s.getNode())) {
				result.add(s);
			}
		}
		return result;
	}

	public void start() {
		// The listener is added before binding and activation, so nodes added from then on are
		// forwarded to handleEvent.
		treeView.addNodeChangeListener(new StatusTreeListener(this));
		StatusTreeBinder.bind(treeView, workspaceModel);
		treeView.activate();
	}

	/**
	 * getTreeView, getSelection and getTree all return the same view.
	 */
	public ActionSelection getTreeView() {
		return treeView;
	}

	public ActionSelection getSelection() {
		return treeView;
	}

	public ActionSelection getTree() {
		return treeView;
	}

	public List getSelectedItems() {
		return treeView.getSelectedItems();
	}

	public void refresh() {
		treeView.reload();
	}

	public PropertyFilter getAttributeColumns() {
		// Reads the table's columns, so it must run on the SWT thread.
		SwtThreads.assertSwtThread();
		final List filterList = new ArrayList();
		// filters is not updated on change!
		final List tableColumns = treeView.getTable().getAllColumns();
		// Table columns go first and the filters after them, keeping only StatusColumn instances
		// in that order.
		for (final Iterator iterator = tableColumns.iterator(); iterator.hasNext();) {
			final ColumnDescriptor column = (ColumnDescriptor) iterator.next();
			if (column instanceof StatusColumn) {
				filterList.add((StatusColumn) column);
			}
		}
		for (final Iterator iterator = filters.iterator(); iterator.hasNext();) {
			final FileFilter filter = (FileFilter) iterator.next();
			if (filter instanceof StatusColumn) {
				filterList.add((StatusColumn) filter);
			}
		}
		return new PropertyFilter(filterList);
	}

	public boolean isLoading() {
		return treeView.isLoading();
	}

	void handleEvent(final ValueTreeNode event) {
		final ViewNode viewNode = (ViewNode) event.getValue();
		// Only working-file nodes carry a change node; other view nodes are ignored.
		if (!(viewNode instanceof WorkingFileNode)) {
			return;
		}
		final DirectoryNodeStatus item = ((WorkingFileNode) viewNode).getChangeNode();
		// only directories that have not been scanned yet are handled
		if ((item == null) || item.isScanned()) {
			return;
		}
		final SessionRepositoryProvider manager = workspaceModel.getRepositoryProvider();
		final DialogHost editorSettings = workspaceModel.getDialogHost();
		final ProjectWorkingCopies currentSelection = workspaceModel.getCurrentSelection();
		// The task is built from the workspace's repository provider, dialog host and current
		// selection, and receives the refresh coordinator for file events.
		workspaceModel.getTaskManager().submit(new AddOperationTask(manager, editorSettings, currentSelection, item.getNode(), refreshCoordinator));
	}

	private static List createColumnFilters(final List fileFilters) {
		// A null filter list fails at once; an empty one still yields the file-name column.
		if (fileFilters == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final List result = new ArrayList();
		result.add(new FileNameColumn());
		for (final Iterator iterator = fileFilters.iterator(); iterator.hasNext();) {
			final ISvnFileFilter filter = (ISvnFileFilter) iterator.next();
			result.add(new FileFilterAdapter(filter));
		}
		return result;
	}
}
