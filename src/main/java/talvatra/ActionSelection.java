package talvatra;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree of values, each held by a ValueTreeNode, with an optional table beside it. The children of a
 * value are listed by the child lister the first time its node is shown, sorted by the name the
 * sorter gives. Selection, refresh and node listeners hear of the changes; the values, not the
 * nodes, are what the selection accessors return.
 */
public final class ActionSelection {
	@Nullable
	private final Object renderer;
	@Nullable
	private final Traversal traversal;
	@Nullable
	private final ChildLister lister;
	@Nullable
	private final ValueProvider sorter;
	@Nullable
	private final ValueProvider nameProvider;

	private final List selectionListeners = new ArrayList();
	private final List refreshListeners = new ArrayList();
	private final List changeListeners = new ArrayList();
	private final List nodeListeners = new ArrayList();
	private final List actions = new ArrayList();
	/**
	 * Nodes whose children have been listed; a node leaves the set when removed or reloaded.
	 */
	private final Set loaded = new HashSet();

	@Nullable
	private TreeViewer viewer;
	@Nullable
	private TableController table;
	@Nullable
	private com.miratra.app.gui.TableColumnSettings columnSettings;
	@Nullable
	private ValueTreeNode root;
	private boolean rootVisible;
	private boolean busy;
	@Nullable
	private Action defaultAction;
	@Nullable
	private Action refreshAction;
	@Nullable
	private NodeChangeListener loadListener;
	@NotNull
	private RecursionMode recursionMode = RecursionMode.SINGLE;

	private String filterText = "";
	private boolean tableUpdated;
	@Nullable
	private SettingsStore filterField;
	@NotNull
	private FileSearchPatternType searchPatternType = FileSearchPatternType.DEFAULT;

	private int dragOperations;
	private ItemFilter dragFilter;
	private int dropOperations;
	private UpdateEvent dropTarget;
	private TreeNodeDropHandler dropHandler;

	@NotNull
	public static ActionSelection create(@Nullable Object renderer, @Nullable Object traversal, @Nullable Object lister, @Nullable Object sorter, @Nullable Object nameProvider, @NotNull List columns) {
		return new ActionSelection(renderer, traversal, lister, sorter, nameProvider);
	}

	/**
	 * Rows drawn by a styler of their values: its icon and text in the cell, its tooltip as the
	 * decoration.
	 */
	@NotNull
	public static NodeViewFactory of(@NotNull final TreeItemStyler styler) {
		return new NodeViewFactory() {
			public com.miratra.app.gui.ImagePainter createEditor(@NotNull ObservableTreeNode node, NodeFlags flags) {
				// Every node drawn here must be a ValueTreeNode.
				return styler.styleFor(((ValueTreeNode) node).getValue(), flags);
			}

			public void renderCell(@NotNull ObservableTreeNode node, NodeFlags flags, @NotNull com.miratra.app.gui.StyleSink sink) {
				styler.writeTooltipFor(((ValueTreeNode) node).getValue(), flags, sink);
			}

			public com.miratra.app.gui.StyleSource getView() {
				return null;
			}

			public void decorateNode(@NotNull ObservableTreeNode node, @NotNull com.miratra.app.gui.StyleSink sink) {
				styler.writeTooltip(((ValueTreeNode) node).getValue(), sink);
			}
		};
	}

	/**
	 * A tree of a project window's component: the lister gives the children, the traversal the
	 * files of the table, the filters narrow the files.
	 */
	@NotNull
	public static ActionSelection create(@NotNull TreeItemStyler renderer, @NotNull Traversal traversal, @NotNull ChildLister lister, @Nullable Object sorter, @Nullable Object nameProvider, @NotNull List filters) {
		return new ActionSelection(renderer, traversal, lister, sorter, nameProvider);
	}

	/**
	 * Arguments of the wrong type become null. The renderer is kept as it is and used as the label
	 * provider only if it is an ILabelProvider.
	 */
	private ActionSelection(Object renderer, Object traversal, Object lister, Object sorter, Object nameProvider) {
		this.renderer = renderer;
		this.traversal = traversal instanceof Traversal ? (Traversal) traversal : null;
		this.lister = lister instanceof ChildLister ? (ChildLister) lister : null;
		this.sorter = sorter instanceof ValueProvider ? (ValueProvider) sorter : null;
		this.nameProvider = nameProvider instanceof ValueProvider ? (ValueProvider) nameProvider : null;
	}

	// ---------------------------------------------------------------- controls

	/**
	 * Creates the tree; the size is the preferred size in pixels.
	 */
	@NotNull
	public Control createControl(boolean singleSelection, @Nullable Point size, @NotNull Composite parent) {
		final TreeViewer treeViewer = new TreeViewer(parent, (singleSelection ? SWT.SINGLE : SWT.MULTI) | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		treeViewer.setContentProvider(new NodeContent());
		treeViewer.setLabelProvider(renderer instanceof ILabelProvider ? (ILabelProvider) renderer : new NameLabels());
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				fireSelection();
			}
		});
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				if (defaultAction != null) {
					// The tree is passed as the widget of the default action.
					defaultAction.execute(treeViewer.getTree());
				}
			}
		});
		treeViewer.getTree().addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				runKeyAction(event);
			}
		});
		if (size != null) {
			com.miratra.app.gui.LayoutHelper.setPreferredSize(treeViewer.getTree(), size);
		}
		// The viewer must be set before the drag and drop installers and showRoot, which all read
		// it.
		viewer = treeViewer;
		installDragSource();
		installDropTarget();
		showRoot();
		return treeViewer.getControl();
	}

	@Nullable
	public Control getControl() {
		// Null until createControl has run.
		return viewer != null ? viewer.getControl() : null;
	}

	@NotNull
	public GuiShell getDialogParent() {
		return new GuiShell(getControl());
	}

	@Nullable
	public Control getTreeControl() {
		return getControl();
	}

	@Nullable
	public Control getTree() {
		return getControl();
	}

	@Nullable
	public Control getTreeSelection() {
		return getControl();
	}

	/**
	 * From now on the table lists the entries below the selected directory.
	 */
	public void setTable(@Nullable TableController table) {
		this.table = table;
		// Column settings are added only if setEventSink was called before this.
		if (table != null && columnSettings != null) {
			table.addColumnSet(columnSettings);
		}
		if (table != null) {
			// Each call with a table adds another listener to it. initialize, though, registers
			// its own listeners only once.
			table.addSelectionListener(new TableSelectionListener() {
				public void onSelectionChanged() {
					// The lists are copied so that a listener may add or remove listeners while
					// being told.
					for (Iterator iterator = new ArrayList(changeListeners).iterator(); iterator.hasNext(); ) {
						((ViewRefreshListener) iterator.next()).refresh();
					}
				}
			});
			initialize();
		}
	}

	public void setEventSink(@Nullable com.miratra.app.gui.TableColumnSettings columnSettings) {
		this.columnSettings = columnSettings;
	}

	public void setTableController(@Nullable TableController table) {
		setTable(table);
	}

	public void bindTable(@Nullable TableController table) {
		setTable(table);
	}

	@Nullable
	public TableController getTable() {
		return table;
	}

	@Nullable
	public Control getTableSelection() {
		return table != null ? table.getControl() : null;
	}

	public void activate() {
		final Control control = getControl();
		if (control != null && !control.isDisposed()) {
			control.setFocus();
		}
	}

	// ---------------------------------------------------------------- menus and actions

	public void attachMenu(@Nullable Menu menu) {
		final Control control = getControl();
		if (control != null) {
			control.setMenu(menu);
		}
	}

	public void setContextMenu(@Nullable Menu menu) {
		attachMenu(menu);
	}

	public void setTreeMenu(@Nullable Menu menu) {
		attachMenu(menu);
	}

	public void bindMenu(@Nullable Menu menu) {
		attachMenu(menu);
	}

	public void detachMenu(@NotNull Menu menu) {
		final Control control = getControl();
		if (control != null && control.getMenu() == menu) {
			control.setMenu(null);
		}
	}

	public void setListMenu(@Nullable Menu menu) {
		if (table != null) {
			table.setContextMenu(menu);
		}
	}

	public void showMenu(@NotNull Menu menu, int x, int y) {
		final Control control = getControl();
		if (control != null) {
			// The coordinates are relative to the tree. Without a tree, the menu opens wherever it
			// was placed before.
			menu.setLocation(control.toDisplay(x, y));
		}
		menu.setVisible(true);
	}

	/**
	 * The action runs when its key stroke is typed in the tree.
	 */
	public void addAction(@NotNull Action action) {
		actions.add(action);
	}

	public void setDefaultAction(@Nullable Action action) {
		defaultAction = action;
	}

	public void setRefreshAction(@Nullable Action action) {
		refreshAction = action;
	}

	private void runKeyAction(Event event) {
		// The refresh action is tried after the added actions. The first stroke that matches wins,
		// and clearing doit stops the type-to-find listener, which skips consumed keys.
		final List candidates = new ArrayList(actions);
		if (refreshAction != null) {
			candidates.add(refreshAction);
		}
		for (Iterator iterator = candidates.iterator(); iterator.hasNext(); ) {
			final Action action = (Action) iterator.next();
			final KeyStroke stroke = action.getKeyStroke();
			// Modifiers must match exactly: a Ctrl+R stroke does not fire on Ctrl+Shift+R.
			if (stroke != null && sameKey(stroke.getNaturalKey(), event.keyCode)
					&& stroke.getModifierKeys() == (event.stateMask & SWT.MODIFIER_MASK)) {
				action.execute(event.widget);
				event.doit = false;
				return;
			}
		}
		// F5 refreshes only when no stroke matched. It leaves doit set, so the key still reaches
		// later listeners.
		if (event.keyCode == SWT.F5 && refreshAction != null) {
			refreshAction.execute(event.widget);
		}
	}

	private static boolean sameKey(int naturalKey, int keyCode) {
		if (naturalKey == keyCode) {
			return true;
		}
		// Character keys match regardless of case, so 'a' (97) matches 'A' (65). Key codes at or
		// above 0x10000 must be equal.
		return naturalKey < 0x10000 && keyCode < 0x10000
				&& Character.toUpperCase((char) naturalKey) == Character.toUpperCase((char) keyCode);
	}

	@NotNull
	public DelayedRefresher createRefresher(boolean delayed) {
		return new DelayedRefresher(this, delayed);
	}

	// ---------------------------------------------------------------- drag and drop

	/**
	 * Selected nodes that the filter accepts can be dragged with the given operations.
	 */
	public void addDragSource(int operations, @NotNull ItemFilter filter) {
		dragOperations = operations;
		dragFilter = filter;
		if (viewer != null) {
			installDragSource();
		}
	}

	public void addDropTarget(int operations, @NotNull UpdateEvent target) {
		dropOperations = operations;
		dropTarget = target;
		if (viewer != null) {
			installDropTarget();
		}
	}

	/**
	 * When set, the drop itself is performed by this handler instead of the drop target.
	 */
	public void addDropHandler(@Nullable TreeNodeDropHandler handler) {
		dropHandler = handler;
	}

	private void installDragSource() {
		// SWT keeps the installed DragSource under DRAG_SOURCE_KEY, so a source is installed only
		// once per tree. A later call changes the filter, which is read on each drag, but not the
		// operations already given.
		if (dragFilter == null || viewer.getTree().getData(DND.DRAG_SOURCE_KEY) != null) {
			return;
		}
		final DragSource source = new DragSource(viewer.getTree(), dragOperations);
		source.setTransfer(dragTransfers());
		source.addDragListener(new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				final List nodes = getSelectedNodes();
				// An empty selection, or any node the filter rejects, cancels the drag; the loop
				// stops at the first rejection.
				event.doit = !nodes.isEmpty();
				for (Iterator iterator = nodes.iterator(); event.doit && iterator.hasNext(); ) {
					event.doit = dragFilter.accepts((ObservableTreeNode) iterator.next());
				}
				// The dragged nodes travel in the local selection transfer until the drag
				// finishes. A drop target reads them from there.
				LocalSelectionTransfer.getTransfer().setSelection(event.doit ? new StructuredSelection(nodes) : null);
			}

			public void dragSetData(DragSourceEvent event) {
				final List nodes = getSelectedNodes();
				final DragDataProvider provider = dropTarget != null ? dropTarget.getDropTarget() : null;
				if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
					// Local drops get the nodes themselves; any other transfer type gets the
					// provider's path names.
					event.data = new StructuredSelection(nodes);
				}
				else if (provider != null) {
					event.data = provider.getPathNames(nodes);
				}
			}

			public void dragFinished(DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(null);
			}
		});
	}

	@NotNull
	private Transfer[] dragTransfers() {
		final DragDataProvider provider = dropTarget != null ? dropTarget.getDropTarget() : null;
		return provider != null
				? new Transfer[] {LocalSelectionTransfer.getTransfer(), provider.getTransfer()}
				: new Transfer[] {LocalSelectionTransfer.getTransfer()};
	}

	private void installDropTarget() {
		if (dropTarget == null || viewer.getTree().getData(DND.DROP_TARGET_KEY) != null) {
			return;
		}
		final Object source = viewer.getTree().getData(DND.DRAG_SOURCE_KEY);
		// The drag transfers depend on the drop target's provider, so a source installed earlier
		// gets them again here.
		if (source instanceof DragSource) {
			((DragSource) source).setTransfer(dragTransfers());
		}
		final DropTarget target = new DropTarget(viewer.getTree(), dropOperations);
		// Only the local selection transfer is accepted, so drops come only from selections
		// dragged within this program.
		target.setTransfer(new Transfer[] {LocalSelectionTransfer.getTransfer()});
		target.addDropListener(new DropTargetAdapter() {
			public void dragEnter(DropTargetEvent event) {
				check(event);
			}

			public void dragOver(DropTargetEvent event) {
				event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
				check(event);
			}

			public void dragOperationChanged(DropTargetEvent event) {
				check(event);
			}

			public void drop(DropTargetEvent event) {
				final ValueTreeNode targetNode = targetOf(event);
				final List items = draggedItems();
				// The drop is checked again because the target or the state may have changed since
				// the last drag event.
				if (targetNode == null || items.isEmpty() || !canDrop(items, targetNode, event.detail)) {
					event.detail = DND.DROP_NONE;
					return;
				}
				final boolean move = event.detail == DND.DROP_MOVE;
				final Point location = new Point(event.x, event.y);
				// A single node takes the single-item path; a handler, when set, is preferred over
				// the target in both paths.
				if (items.size() == 1 && items.get(0) instanceof ValueTreeNode) {
					if (dropHandler != null) {
						dropHandler.dropItem((ObservableTreeNode) items.get(0), targetNode, move, location);
					}
					else {
						dropTarget.performDrop((ValueTreeNode) items.get(0), targetNode, move, location);
					}
				}
				else if (dropHandler != null) {
					dropHandler.dropItems(items, targetNode, move, location);
				}
				else {
					dropTarget.performDropList(items, targetNode, move, location);
				}
			}

			private void check(DropTargetEvent event) {
				final ValueTreeNode targetNode = targetOf(event);
				final List items = draggedItems();
				if (targetNode == null || items.isEmpty() || !canDrop(items, targetNode, event.detail)) {
					event.detail = DND.DROP_NONE;
				}
				else if (event.detail == DND.DROP_NONE || event.detail == DND.DROP_DEFAULT) {
					// The default operation is a move when the allowed operations include it, else
					// a copy.
					event.detail = (dropOperations & DND.DROP_MOVE) != 0 ? DND.DROP_MOVE : DND.DROP_COPY;
				}
			}
		});
	}

	@Nullable
	private static ValueTreeNode targetOf(DropTargetEvent event) {
		// Dropping over empty space gives no item, so there is no target and the drop is refused.
		final Object data = event.item != null ? event.item.getData() : null;
		return data instanceof ValueTreeNode ? (ValueTreeNode) data : null;
	}

	@NotNull
	private static List draggedItems() {
		final Object selection = LocalSelectionTransfer.getTransfer().getSelection();
		// The local selection may come from another viewer, so its items are not always
		// ValueTreeNodes.
		return selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).toList() : Collections.emptyList();
	}

	private boolean canDrop(List items, ValueTreeNode targetNode, int detail) {
		if (!dropTarget.isDropAllowed(targetNode)) {
			return false;
		}
		final boolean move = detail == DND.DROP_MOVE;
		if (items.size() == 1 && items.get(0) instanceof ValueTreeNode) {
			// A node cannot be dropped onto itself.
			return items.get(0) != targetNode && dropTarget.canMoveOrCopy((ValueTreeNode) items.get(0), targetNode, move);
		}
		return dropTarget.allSelectionsValid(items) && dropTarget.canDropList(items, targetNode, move);
	}

	// ---------------------------------------------------------------- listeners

	public void addSelectionListener(@NotNull CollectionConsumer listener) {
		selectionListeners.add(listener);
	}

	public void addCollectionListener(@NotNull CollectionConsumer listener) {
		addSelectionListener(listener);
	}

	public void addListener(@NotNull CollectionConsumer listener) {
		addSelectionListener(listener);
	}

	public void removeListener(@NotNull CollectionConsumer listener) {
		selectionListeners.remove(listener);
	}

	public void addRefreshListener(@NotNull ViewRefreshListener listener) {
		refreshListeners.add(listener);
	}

	/**
	 * The listener hears of refreshes and of each change of the rows selected in the table.
	 */
	public void addChangeListener(@NotNull ViewRefreshListener listener) {
		addRefreshListener(listener);
		changeListeners.add(listener);
	}

	public void addListener(@NotNull ViewRefreshListener listener) {
		addChangeListener(listener);
	}

	/**
	 * The action runs when a node is opened by a double click.
	 */
	public void addListener(@NotNull Action openAction) {
		setDefaultAction(openAction);
	}

	public void addNodeChangeListener(@NotNull NodeChangeListener listener) {
		nodeListeners.add(listener);
	}

	/**
	 * The load listener hears of every node added, so it can load the children of its value.
	 */
	public void setLoadListener(@Nullable NodeChangeListener listener) {
		loadListener = listener;
	}

	/**
	 * Selection listeners get the values first; change listeners refresh after them.
	 */
	private void fireSelection() {
		final List values = getSelectedItems();
		for (Iterator iterator = new ArrayList(selectionListeners).iterator(); iterator.hasNext(); ) {
			((CollectionConsumer) iterator.next()).accept(values);
		}
		for (Iterator iterator = new ArrayList(changeListeners).iterator(); iterator.hasNext(); ) {
			((ViewRefreshListener) iterator.next()).refresh();
		}
	}

	private void fireRefresh() {
		for (Iterator iterator = new ArrayList(refreshListeners).iterator(); iterator.hasNext(); ) {
			((ViewRefreshListener) iterator.next()).refresh();
		}
	}

	private void fireAdded(ObservableTreeNode node) {
		for (Iterator iterator = new ArrayList(nodeListeners).iterator(); iterator.hasNext(); ) {
			((NodeChangeListener) iterator.next()).onAdded(node);
		}
		// The load listener is told after the node listeners.
		if (loadListener != null) {
			loadListener.onAdded(node);
		}
	}

	private void fireRemoved(ObservableTreeNode node) {
		for (Iterator iterator = new ArrayList(nodeListeners).iterator(); iterator.hasNext(); ) {
			((NodeChangeListener) iterator.next()).onRemoved(node);
		}
		if (loadListener != null) {
			loadListener.onRemoved(node);
		}
	}

	// ---------------------------------------------------------------- model

	/**
	 * A new root that keeps the root node shown or hidden as before.
	 */
	public void setRoot(@Nullable Object value) {
		setRoot(value, rootVisible);
	}

	/**
	 * A null value clears the tree. The root node itself shows only when rootVisible is set. The
	 * root's own value again lists the tree anew and keeps the values expanded and selected before.
	 */
	public void setRoot(@Nullable Object value, boolean rootVisible) {
		// The same root means the identical object, not an equal one, and needs a live viewer.
		// Expanded and selected entries are saved as values, because every node is replaced below.
		final boolean same = root != null && value != null && root.getValue() == value && viewer != null && !viewer.getControl().isDisposed();
		final List expanded = same ? valuesOf(java.util.Arrays.asList(viewer.getExpandedElements())) : Collections.EMPTY_LIST;
		final List selected = same ? getSelectedItems() : Collections.EMPTY_LIST;
		if (root != null) {
			// The old root no longer reaches the viewer once its listener is removed.
			root.removeListener(nodeSync);
		}
		// All nodes are replaced, so none of them counts as listed.
		loaded.clear();
		this.rootVisible = rootVisible;
		root = value != null ? new ValueTreeNode(value) : null;
		if (root != null) {
			root.addListener(nodeSync);
			fireAdded(root);
			// The levels set by the recursion mode are listed before anything is shown.
			loadLevels(root, recursionMode.levels);
		}
		// A new root always clears the busy state.
		setBusy(false);
		showRoot();
		// A saved value is found only if its node has been listed by then. Expanding one level
		// lists that node's children, which lets deeper saved values be found after it.
		for (Iterator iterator = expanded.iterator(); iterator.hasNext(); ) {
			final ValueTreeNode node = findNode(iterator.next());
			if (node != null) {
				expand(node, 1);
			}
		}
		// The selection is restored after the expansion, so the nodes it names already exist.
		if (!selected.isEmpty()) {
			setSelected(selected);
		}
		fireRefresh();
	}

	public void setPathOptions(@NotNull RecursionMode recursionMode) {
		setRecursionMode(recursionMode);
	}

	public void setRecursionMode(@NotNull RecursionMode recursionMode) {
		this.recursionMode = recursionMode;
	}

	public void setComparison(@Nullable Object comparison) {
		setRoot(comparison, false);
	}

	@Nullable
	public ValueTreeNode getRoot() {
		return root;
	}

	@Nullable
	public ValueTreeNode getRootNode() {
		return root;
	}

	public void reset() {
		setRoot(null, rootVisible);
	}

	/**
	 * Removes the nodes below the root; they are listed again when next shown.
	 */
	public void clear() {
		if (root == null) {
			return;
		}
		// The children are copied because removing a node changes the parent's list.
		for (Iterator iterator = new ArrayList(root.getChildren()).iterator(); iterator.hasNext(); ) {
			remove((ObservableTreeNode) iterator.next());
		}
		// Once the set is cleared, the root's children are listed again the next time they are
		// shown.
		loaded.clear();
		refresh();
	}

	/**
	 * The values of the top level nodes.
	 */
	@NotNull
	public List getItems() {
		if (root == null) {
			return Collections.EMPTY_LIST;
		}
		ensureLoaded(root);
		return valuesOf(root.getChildren());
	}

	/**
	 * Replaces the top level nodes by nodes of the values, in their order.
	 */
	public void setItems(@NotNull List values) {
		if (root == null) {
			// The root created here has a null value, which the lister never lists and the label
			// shows as empty text.
			root = new ValueTreeNode(null);
			root.addListener(nodeSync);
			showRoot();
		}
		for (Iterator iterator = new ArrayList(root.getChildren()).iterator(); iterator.hasNext(); ) {
			remove((ObservableTreeNode) iterator.next());
		}
		// Marking the root as listed keeps the lister from replacing the given items.
		loaded.add(root);
		for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
			final ValueTreeNode node = new ValueTreeNode(iterator.next());
			root.addChild(node);
			fireAdded(node);
		}
	}

	/**
	 * The rows of the table beside the tree where there is one; else the values of all nodes listed
	 * so far, the root's excepted, parents before their children, or with a traversal the entries
	 * below the root that it accepts.
	 */
	@NotNull
	public List getAllItems() {
		if (table != null) {
			// Table rows take precedence over the tree.
			return table.getRows();
		}
		if (root == null) {
			return Collections.EMPTY_LIST;
		}
		if (traversal != null && root.getValue() != null) {
			final List accepted = new ArrayList();
			// The third list is created fresh and dropped after the call.
			traversal.collect(root.getValue(), accepted, new ArrayList());
			return accepted;
		}
		final List values = new ArrayList();
		for (Iterator iterator = new TreeNodeIterator(root); iterator.hasNext(); ) {
			final ObservableTreeNode node = (ObservableTreeNode) iterator.next();
			if (node != root) {
				values.add(((ValueTreeNode) node).getValue());
			}
		}
		return values;
	}

	/**
	 * The whole list is built on each call.
	 */
	public int getCount() {
		return getAllItems().size();
	}

	@Nullable
	public ValueTreeNode findNode(@Nullable Object value) {
		return ValueTreeNode.findByValue(root, value);
	}

	@Nullable
	public ValueTreeNode findItem(@Nullable Object value) {
		return findNode(value);
	}

	/**
	 * Lists the children of the node and theirs, down to the given number of levels, and shows
	 * them expanded.
	 */
	public void expand(@NotNull ObservableTreeNode node, int levels) {
		// The children are listed first so the viewer finds them when it expands.
		loadLevels(node, levels);
		if (viewer != null) {
			viewer.expandToLevel(node, levels);
		}
	}

	/**
	 * Lists the children of the node without showing them.
	 */
	public void loadChildren(@NotNull ObservableTreeNode node) {
		loadLevels(node, 1);
	}

	public void remove(@NotNull ObservableTreeNode node) {
		final ObservableTreeNode parent = node.getParent();
		// A node without a parent is the root or already detached; nothing happens to it.
		if (parent == null) {
			return;
		}
		parent.removeChild(node);
		loaded.remove(node);
		fireRemoved(node);
	}

	/**
	 * A node is pinned while its children are shown, as those of the hidden root or of a node shown
	 * expanded, or while it or a node below it is selected; such nodes must stay in the tree.
	 */
	public boolean isPinned(@NotNull ObservableTreeNode node) {
		// The root is pinned exactly when it is hidden; any other node is pinned while expanded.
		if (node == root ? !rootVisible : viewer != null && viewer.getExpandedState(node)) {
			return true;
		}
		for (Iterator iterator = getSelectedNodes().iterator(); iterator.hasNext(); ) {
			// Each selected node's chain of parents is walked, so an ancestor of a selected node
			// counts as pinned.
			for (ObservableTreeNode selected = (ObservableTreeNode) iterator.next(); selected != null; selected = selected.getParent()) {
				if (selected == node) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- selection

	@NotNull
	private List getSelectedNodes() {
		if (viewer == null) {
			return Collections.EMPTY_LIST;
		}
		// A copy is returned so that callers may change it; select adds to it.
		return new ArrayList(((IStructuredSelection) viewer.getSelection()).toList());
	}

	/**
	 * The selected values.
	 */
	@NotNull
	public List getSelection() {
		return getSelectedItems();
	}

	@NotNull
	public List getSelectedItems() {
		return valuesOf(getSelectedNodes());
	}

	@NotNull
	public List getSelectedList() {
		return getEntries();
	}

	/**
	 * The rows selected in the table beside the tree, or the selected values while there is none.
	 */
	@NotNull
	public List getEntries() {
		return table != null ? table.getSelectedRows() : getSelectedItems();
	}

	/**
	 * The value selected in the tree, the folder whose entries the table lists; null when none is.
	 */
	@Nullable
	public Object getFolder() {
		return getSelectedNode();
	}

	@Nullable
	public Object getSelectedFolder() {
		return getFolder();
	}

	/**
	 * The node of the first selected value; null when nothing is selected.
	 */
	@Nullable
	public ValueTreeNode getSelectedValueNode() {
		final List nodes = getSelectedNodes();
		return nodes.isEmpty() ? null : (ValueTreeNode) nodes.get(0);
	}

	/**
	 * The value of the first selected node, or null.
	 */
	@Nullable
	public <T> T getSelectedNode() {
		final List values = getSelectedItems();
		// The cast is unchecked, so a mismatched T fails at the caller, not here.
		return values.isEmpty() ? null : (T) values.get(0);
	}

	@Nullable
	public Object getSelectedItem() {
		return getSelectedNode();
	}

	@Nullable
	public Object getSelectedElement() {
		return getSelectedNode();
	}

	/**
	 * The selected value, else the first top level value, where the tree's focus starts.
	 */
	@Nullable
	public Object getFocusedNode() {
		final Object selected = getSelectedNode();
		if (selected != null) {
			return selected;
		}
		final List items = getItems();
		return items.isEmpty() ? null : items.get(0);
	}

	@Nullable
	public Object getNode() {
		return getSelectedNode();
	}

	@Nullable
	public Object getCurrentItem() {
		return getSelectedNode();
	}

	public int getSelectionCount() {
		return getSelectedNodes().size();
	}

	/**
	 * The selected values of directories: all selected values while a table beside the tree lists
	 * the files, else those whose nodes have children.
	 */
	@NotNull
	public List getSelectedDirectories() {
		return table != null ? getSelectedItems() : selectedByKind(true);
	}

	@Nullable
	public Object getSelectedDirectory() {
		final List directories = getSelectedDirectories();
		return directories.isEmpty() ? null : directories.get(0);
	}

	/**
	 * The rows selected in the table beside the tree, else the selected values whose nodes have no
	 * children.
	 */
	@NotNull
	public List getSelectedFiles() {
		return table != null ? table.getSelectedRows() : selectedByKind(false);
	}

	@Nullable
	public Object getSelectedFile() {
		final List files = getSelectedFiles();
		return files.isEmpty() ? null : files.get(0);
	}

	public int getSelectedFileCount() {
		return getSelectedFiles().size();
	}

	private List selectedByKind(boolean directories) {
		final List values = new ArrayList();
		for (Iterator iterator = getSelectedNodes().iterator(); iterator.hasNext(); ) {
			final ValueTreeNode node = (ValueTreeNode) iterator.next();
			if (isDirectory(node) == directories) {
				values.add(node.getValue());
			}
		}
		return values;
	}

	private boolean isDirectory(ValueTreeNode node) {
		// Asking whether a node is a directory lists its children first. A selected value with no
		// children counts as a file.
		ensureLoaded(node);
		return node.hasChildren();
	}

	/**
	 * Selects the node, or the node holding the value.
	 */
	public void select(@Nullable Object nodeOrValue) {
		final ObservableTreeNode node = nodeOrValue instanceof ObservableTreeNode ? (ObservableTreeNode) nodeOrValue : findNode(nodeOrValue);
		// The table is tried only when no tree node holds the value.
		if (node == null && table != null && table.getRows().contains(nodeOrValue)) {
			table.selectAndReveal(nodeOrValue);
			return;
		}
		if (viewer == null || node == null) {
			return;
		}
		final List selection = getSelectedNodes();
		// This adds to the selection rather than replacing it, and reveals the node. setSelected
		// clears the selection first.
		if (!selection.contains(node)) {
			selection.add(node);
		}
		viewer.setSelection(new StructuredSelection(selection), true);
	}

	/**
	 * Selects the entry in the table where there is one, else the node holding it.
	 */
	public void selectEntry(@NotNull Object entry) {
		if (table != null) {
			table.selectAndReveal(entry);
		}
		else {
			clearSelection();
			select(entry);
		}
	}

	public void setSelected(@NotNull List values) {
		// Each setSelection in JFace fires selection listeners, so these listeners hear once for
		// the clearing and once for each value.
		clearSelection();
		for (final Iterator it = values.iterator(); it.hasNext();) {
			select(it.next());
		}
	}

	public void clearSelection() {
		if (viewer != null) {
			viewer.setSelection(StructuredSelection.EMPTY);
		}
	}

	public void revealSelection() {
		if (viewer == null) {
			return;
		}
		final List selection = getSelectedNodes();
		if (!selection.isEmpty()) {
			viewer.reveal(selection.get(0));
		}
	}

	// ---------------------------------------------------------------- state

	public void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
		// Refreshing always clears the busy state.
		setBusy(false);
		fireRefresh();
	}

	/**
	 * Lists the children of the nodes listed so far anew, keeping the nodes, expanded and selected,
	 * of the values still listed, and shows the tree anew.
	 */
	public void reload() {
		if (root != null) {
			reload(root);
		}
		refresh();
	}

	/**
	 * With reload, the children of every node are listed anew when next shown.
	 */
	public void refresh(boolean reload) {
		// This drops every node below the root, so expansion and selection below it are lost.
		// reload() instead keeps the nodes of values still listed.
		if (reload && root != null) {
			for (Iterator iterator = new ArrayList(root.getChildren()).iterator(); iterator.hasNext(); ) {
				remove((ObservableTreeNode) iterator.next());
			}
			loaded.clear();
		}
		refresh();
	}

	/**
	 * A modified tree lists the children of its nodes anew.
	 */
	public void setModified(boolean modified) {
		if (modified) {
			refresh(true);
		}
	}

	/**
	 * Marks the tree as loading until the next root is set or the tree is refreshed.
	 */
	public void setBusy() {
		setBusy(true);
	}

	public boolean isBusy() {
		return busy;
	}

	private void setBusy(boolean busy) {
		this.busy = busy;
		final Control control = getControl();
		if (control != null && !control.isDisposed()) {
			// A null cursor restores the control's default.
			control.setCursor(busy ? control.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
		}
	}

	public boolean isLoading() {
		return isBusy();
	}

	// ---------------------------------------------------------------- content

	private void showRoot() {
		if (viewer == null || viewer.getControl().isDisposed()) {
			return;
		}
		if (root == null) {
			// With a visible root the input is an array holding the root, which getElements
			// returns as it is. A hidden root is the input itself, so its children are the top
			// level.
			viewer.setInput(null);
		}
		else if (rootVisible) {
			viewer.setInput(new Object[] {root});
		}
		else {
			viewer.setInput(root);
		}
	}

	private void loadLevels(ObservableTreeNode node, int levels) {
		// A levels value of 2 lists the node's children and grandchildren; zero or less lists
		// nothing.
		if (levels <= 0) {
			return;
		}
		ensureLoaded(node);
		// The copy keeps the walk stable while listeners react to added nodes.
		for (Iterator iterator = new ArrayList(node.getChildren()).iterator(); iterator.hasNext(); ) {
			loadLevels((ObservableTreeNode) iterator.next(), levels - 1);
		}
	}

	/**
	 * Lists the children of the node's value, sorted by the sorter's names; listed anew, the node
	 * keeps the nodes of the values still listed and drops the others.
	 */
	private void ensureLoaded(ObservableTreeNode node) {
		// The node is marked listed before the value is checked, so a node with a null value, or
		// one that is not a ValueTreeNode, also counts as listed and is never asked again until it
		// leaves the set.
		if (lister == null || !loaded.add(node) || !(node instanceof ValueTreeNode)) {
			return;
		}
		final Object value = ((ValueTreeNode) node).getValue();
		if (value == null) {
			return;
		}
		// The list is copied so that sorting never touches the lister's list.
		final List children = new ArrayList(lister.listChildren(value));
		if (sorter != null) {
			Collections.sort(children, new Comparator() {
				public int compare(Object o1, Object o2) {
					// Names compare ignoring case; the sorter must give a non-null name for each
					// child.
					return sorter.getName(o1).compareToIgnoreCase(sorter.getName(o2));
				}
			});
		}
		for (Iterator iterator = new ArrayList(node.getChildren()).iterator(); iterator.hasNext(); ) {
			final ObservableTreeNode childNode = (ObservableTreeNode) iterator.next();
			// Values are compared with equals, so a child that the lister still reports keeps its
			// node, its expansion and its selection.
			if (!children.contains(((ValueTreeNode) childNode).getValue())) {
				remove(childNode);
			}
		}
		// Kept nodes stay in order, so inserting at i puts a new node at its sorted place. For
		// example, with children [a, b, c] and kept nodes [a, c], b goes in at 1, giving [a, b,
		// c].
		final Set present = new HashSet(valuesOf(node.getChildren()));
		for (int i = 0; i < children.size(); i++) {
			final Object child = children.get(i);
			if (!present.contains(child)) {
				final ValueTreeNode childNode = new ValueTreeNode(child);
				node.insertChild(i, childNode);
				fireAdded(childNode);
			}
		}
	}

	/**
	 * Lists the children of the node and of its nodes listed so far anew.
	 */
	private void reload(ObservableTreeNode node) {
		// Only nodes listed so far are listed again; the others stay unlisted until shown.
		if (!loaded.remove(node)) {
			return;
		}
		ensureLoaded(node);
		for (Iterator iterator = new ArrayList(node.getChildren()).iterator(); iterator.hasNext(); ) {
			reload((ObservableTreeNode) iterator.next());
		}
	}

	private static List valuesOf(Collection nodes) {
		final List values = new ArrayList();
		for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
			values.add(((ValueTreeNode) iterator.next()).getValue());
		}
		return values;
	}

	private final TreeChangeListener nodeSync = new TreeChangeListener() {
		public void insertChild(@NotNull ObservableTreeNode node, int index) {
			// An inserted node shows through a refresh of its parent.
			refreshNode(node.getParent());
		}

		public void removeChild(@NotNull ObservableTreeNode parent, @NotNull ObservableTreeNode child) {
			if (viewer != null && !viewer.getControl().isDisposed()) {
				viewer.remove(child);
			}
		}

		public void refreshNode(@NotNull ObservableTreeNode node) {
			if (viewer != null && !viewer.getControl().isDisposed()) {
				// The hidden root is the viewer's input, not a shown element, so null is passed
				// for it.
				viewer.refresh(node == root && !rootVisible ? null : node);
			}
		}

		public void updateNode(@NotNull ObservableTreeNode node) {
			if (viewer != null && !viewer.getControl().isDisposed()) {
				viewer.update(node, null);
			}
		}
	};

	private final class NodeContent implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			if (input instanceof Object[]) {
				return (Object[]) input;
			}
			return getChildren(input);
		}

		public Object[] getChildren(Object parent) {
			if (!(parent instanceof ObservableTreeNode)) {
				return new Object[0];
			}
			// Children are listed on the first request for them.
			ensureLoaded((ObservableTreeNode) parent);
			return ((ObservableTreeNode) parent).getChildren().toArray();
		}

		public Object getParent(Object element) {
			return element instanceof ObservableTreeNode ? ((ObservableTreeNode) element).getParent() : null;
		}

		public boolean hasChildren(Object element) {
			if (!(element instanceof ObservableTreeNode)) {
				return false;
			}
			// A node not yet listed reports children while there is a lister, so the expand arrow
			// shows; expanding it may then find none.
			return ((ObservableTreeNode) element).hasChildren() || (lister != null && !loaded.contains(element));
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	// ---------------------------------------------------------------- paths

	/**
	 * Creates the tree; the size is the preferred size in pixels.
	 */
	@NotNull
	public Control createTree(boolean singleSelection, @Nullable Point size, @NotNull Composite parent) {
		return createControl(singleSelection, size, parent);
	}

	@NotNull
	public Control setTreeVisible(boolean singleSelection, @Nullable Point size, @NotNull Composite parent) {
		return createControl(singleSelection, size, parent);
	}

	@NotNull
	public Control create(boolean singleSelection, @Nullable Point size, @NotNull Composite parent) {
		return createControl(singleSelection, size, parent);
	}

	/**
	 * Type-to-find on the created tree: typing selects the first shown node, from the selected one
	 * on, whose text from the provider matches what was typed. A pause of a second starts a new
	 * search.
	 */
	public void setTextProvider(@NotNull final TextProvider provider) {
		final MatcherFactory matchers = provider.createMatcher();
		// This needs createControl first, since it reads the viewer.
		viewer.getTree().addListener(SWT.KeyDown, new Listener() {
			private final StringBuilder typed = new StringBuilder();
			private long lastTyped;

			public void handleEvent(Event event) {
				// Control characters, DEL, Ctrl, Alt and Command chords, and keys an action
				// already consumed are ignored.
				if (!event.doit || event.character < ' ' || event.character == SWT.DEL || (event.stateMask & (SWT.CTRL | SWT.ALT | SWT.COMMAND)) != 0) {
					return;
				}
				final long now = System.currentTimeMillis();
				// A pause over 1000 ms starts the search text again. "ab" typed quickly searches
				// "ab"; typed slowly, it searches "b".
				if (now - lastTyped > 1000) {
					typed.setLength(0);
				}
				lastTyped = now;
				typed.append(event.character);

				final List shown = new ArrayList();
				collectShown(viewer.getTree().getItems(), shown);
				final TextMatcher matcher = matchers.createFilter(typed.toString());
				final List selected = getSelectedNodes();
				// The search includes the selected node, so typing more letters keeps the current
				// match. A selected node not shown gives index -1, which counts as 0.
				final int start = selected.isEmpty() ? 0 : Math.max(0, shown.indexOf(selected.get(0)));
				for (int i = 0; i < shown.size(); i++) {
					// The search wraps past the last shown node back to the first.
					final Object node = shown.get((start + i) % shown.size());
					final String text = provider.getText(node);
					if (text != null && matcher.matches(text)) {
						viewer.setSelection(new StructuredSelection(node), true);
						break;
					}
				}
				// The character is consumed even when nothing matches.
				event.doit = false;
			}
		});
	}

	private static void collectShown(TreeItem[] items, List shown) {
		for (int i = 0; i < items.length; i++) {
			// Only items under expanded ones are searched. Items not yet filled in have no data
			// and are skipped.
			if (items[i].getData() != null) {
				shown.add(items[i].getData());
			}
			if (items[i].getExpanded()) {
				collectShown(items[i].getItems(), shown);
			}
		}
	}

	/**
	 * The filter field above the tree.
	 */
	@NotNull
	public Control createTree(@NotNull SettingsStore field, boolean locMac, @NotNull Composite parent) {
		return createFilter(field, locMac, parent);
	}

	/**
	 * Creates the field whose text narrows the table to the entries whose names contain it.
	 */
	@NotNull
	public Control createFilter(@NotNull final SettingsStore field, boolean locMac, @NotNull Composite parent) {
		final Control control = field.createFilterField("Filter", locMac, 150, parent);
		filterField = field;
		field.getTextControl().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The text is lower-cased, as the names are, so the filter ignores case.
				filterText = field.getTextControl().getText().toLowerCase();
				updateTable();
			}
		});
		return control;
	}

	/**
	 * From now on the table lists the entries below the selected directory, or below the root
	 * while no directory is selected.
	 */
	public void initialize() {
		// Guards against registering the table listeners twice.
		if (tableUpdated) {
			return;
		}
		tableUpdated = true;
		addSelectionListener(new CollectionConsumer() {
			public void accept(@NotNull Collection items) {
				updateTable();
			}
		});
		addRefreshListener(new ViewRefreshListener() {
			public void refresh() {
				updateTable();
			}
		});
	}

	private void updateTable() {
		if (table == null) {
			return;
		}
		Object directory = getFolder();
		// Without a selection the table lists the entries below the root.
		if (directory == null && root != null) {
			directory = root.getValue();
		}
		final List entries = new ArrayList();
		if (directory != null && traversal != null) {
			final List accepted = new ArrayList();
			traversal.collect(directory, accepted, new ArrayList());
			for (Iterator iterator = accepted.iterator(); iterator.hasNext(); ) {
				final Object entry = iterator.next();
				final String name = nameProvider != null ? nameProvider.getName(entry) : String.valueOf(entry);
				// An empty filter accepts every entry.
				if (filterText.length() == 0 || matchesFilter(name.toLowerCase())) {
					entries.add(entry);
				}
			}
		}
		// The rows are set even when empty, so the table clears when there is no directory or
		// traversal.
		table.setRows(entries);
	}

	public void setFileSearchPatternType(@NotNull FileSearchPatternType type) {
		searchPatternType = type;
	}

	public void setPreferences(@NotNull ViewOptionsSettings preferences) {
		setFileSearchPatternType(preferences.getFileSearchPatternType());
	}

	/**
	 * Moves the focus into the filter field, once there is one.
	 */
	@NotNull
	public Action getFilterAction() {
		return new Action() {
			@Override
			protected void run() {
				if (filterField != null && !filterField.getTextControl().isDisposed()) {
					filterField.getTextControl().setFocus();
				}
			}
		};
	}

	/**
	 * Matches the lower-case name against the filter text as the search pattern type reads it; an
	 * invalid regular expression matches nothing.
	 */
	private boolean matchesFilter(String name) {
		if (searchPatternType == FileSearchPatternType.WILDCARD) {
			return DefaultSVNOptions.matches(filterText, name);
		}
		if (searchPatternType == FileSearchPatternType.REGEX) {
			try {
				// The pattern is compiled on every check and matches anywhere in the name. While a
				// typed expression is incomplete, every row is hidden.
				return Pattern.compile(filterText).matcher(name).find();
			}
			catch (PatternSyntaxException e) {
				return false;
			}
		}
		// By default the filter text must occur in the name.
		return name.contains(filterText);
	}

	private final class NameLabels extends LabelProvider {
		@Override
		public String getText(Object element) {
			final Object value = element instanceof ValueTreeNode ? ((ValueTreeNode) element).getValue() : element;
			if (value == null) {
				// A node with a null value, such as the root made by setItems, shows no text.
				return "";
			}
			return nameProvider != null ? nameProvider.getName(value) : String.valueOf(value);
		}
	}
}
