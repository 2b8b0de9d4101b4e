/*
 * Shows observable tree nodes in a JFace tree whose columns come from a node list, while a
 * NodeStateManager keeps per-node state and text widths. The constructor installs the content
 * provider and expansion listener, then calls setNodes, which builds the state manager that most
 * overrides delegate to. Model changes arrive through TreeChangeSink. It applies them at once, or
 * between onBeginUpdate and onEndUpdate it queues them in pendingChanges for a single refresh. A
 * key binding runs a copy action that puts the selection on the clipboard through updateCursor.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetUtils;

public final class NodeTreeView extends TreeViewerBase {
	private final NodeViewFactory viewFactory;
	private final Filter decider;
	private NodeLabelProvider labelProvider;
	/**
	 * Replaced on each setNodes call, and read directly by TreeChangeSink and
	 * TreeExpansionHandler.
	 */
	NodeStateManager stateManager;
	/**
	 * When set, TreeExpansionHandler passes the chain of single-child descendants of an expanded
	 * node to a deferred expander.
	 */
	protected boolean autoExpand;
	/**
	 * Set only from onBeginUpdate until onEndUpdate, and null otherwise; TreeChangeSink adds to it
	 * only while the view reports an update in progress.
	 */
	PendingChanges pendingChanges;
	private boolean selectionEnabled = true;
	/**
	 * Clears any selection as soon as it is made; it is attached only while selection is disabled.
	 */
	private final Listener selectionBlocker = new Listener() {
		public void handleEvent(Event event) {
			((Tree) event.widget).deselectAll();
		}
	};

	public NodeTreeView(
			@NotNull Composite parent,
			@NotNull Point point,
			@NotNull List nodes,
			@NotNull NodeViewFactory viewFactory,
			@NotNull Filter decider) {
		super(parent, false, true, false, point);
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(point == null) {
			throw new IllegalArgumentException(
					"Argument 1 for @NotNull parameter must not be null");
		} else if(nodes == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(viewFactory == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if(decider == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else {
			this.viewFactory = viewFactory;
			this.decider = decider;
			this.treeViewer.setContentProvider(new ObservableTreeContentProvider());
			this.treeViewer.addTreeListener(new TreeExpansionHandler(this));
			this.setNodes(nodes);
			// Binds the copy action to a key combined with the platform's primary modifier
			// (SWT.MOD1) on this tree.
			WidgetUtils.bindShortcut(new NodeTreeCopyAction(this),
										KeyStroke.getInstance(SWT.MOD1, 67), this.treeViewer.getTree());
		}
	}

	@Override
	protected Integer measureWidth(@NotNull ObservableTreeNode node) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return this.stateManager.measureNodeWidth(node);
		}
	}

	@Override
	protected TreeChangeListener createNodeListener() {
		TreeChangeSink listener = new TreeChangeSink(this);
		if(listener == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return listener;
		}
	}

	@Override
	public void setInput(ObservableTreeNode input) {
		// Unchanged input returns early, so no full rebuild of the manager's state takes place.
		if(this.getInput() == input) {
			;
		} else {
			super.setInput(input);
			this.stateManager.rebuild();
		}
	}

	@Override
	public void setRootVisible(boolean visible) {
		// Same early return as setInput: the manager rebuilds only when root visibility actually
		// changes.
		if(this.isRootVisible() == visible) {
			;
		} else {
			super.setRootVisible(visible);
			this.stateManager.rebuild();
		}
	}

	@Override
	protected void onExpandedChanged(ObservableTreeNode node, boolean expanded) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Expansion is reported as a state change, while collapse only invalidates the node's
			// state in the manager.
			if(expanded) {
				this.stateManager.nodeStateChanged(node);
			} else {
				this.stateManager.invalidateNode(node);
			}

		}
	}

	@Override
	public void expandDeep(@NotNull ObservableTreeNode node, boolean expand) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The manager is notified after super, so it works on the items that are already
			// expanded.
			super.expandDeep(node, expand);
			this.stateManager.nodeStateChanged(node);
		}
	}

	@Override
	public void expandToLevel(@NotNull ObservableTreeNode node, int level) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			super.expandToLevel(node, level);
			this.stateManager.nodeStateChanged(node);
		}
	}

	@Override
	protected void onReveal(@NotNull ObservableTreeNode node) {
		if(node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.stateManager.nodeStateChanged(node);
		}
	}

	@Override
	protected String getItemAt(@NotNull Point point) {
		if(point == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return this.stateManager.getTextAt(point);
		}
	}

	@Override
	protected void onBeginUpdate() {
		// A fresh batch for each update; TreeChangeSink fills it instead of touching the viewer.
		this.pendingChanges = new PendingChanges();
	}

	@Override
	protected void onEndUpdate() {
		// Viewer and widget calls here must run on the SWT UI thread.
		SwtThreads.assertSwtThread();
		// One full refresh covers every queued structural change; the batch then goes to the
		// manager and the field is reset to null.
		this.treeViewer.refresh();
		this.stateManager.applyPendingChanges(this.pendingChanges);
		this.pendingChanges = null;
	}

	/**
	 * A disposed tree takes no more updates.
	 */
	public boolean isCancelled() {
		return isTreeDisposed();
	}

	public void rebuildLayout() {
		this.stateManager.rebuild();
	}

	/**
	 * While selection is disabled, every selection the user makes is cleared again.
	 */
	public void setSelectionEnabled(boolean enabled) {
		// The early return stops the blocker from being registered twice.
		if (enabled == this.selectionEnabled) {
			return;
		}
		this.selectionEnabled = enabled;
		final Tree tree = this.treeViewer.getTree();
		if (enabled) {
			tree.removeListener(SWT.Selection, this.selectionBlocker);
		} else {
			// The existing selection is cleared here, because the blocker reacts only to new
			// selection events.
			tree.deselectAll();
			tree.addListener(SWT.Selection, this.selectionBlocker);
		}
	}

	public void setContextMenu(Menu menu) {
		this.treeViewer.getTree().setMenu(menu);
	}

	public void setNodes(@NotNull List nodes) {
		if(nodes == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Redraw stays off while the manager and label provider are swapped, and is turned
			// back on at the end.
			this.treeViewer.getTree().setRedraw(false);
			// An empty list is replaced by one NoOpNodeHandler placeholder, so the manager and
			// label provider get at least one column; getNodes hides it again.
			if(nodes.isEmpty()) {
				nodes = Collections.singletonList(new NoOpNodeHandler());
			}

			// The manager is created and rebuilt before the label provider, which takes it as a
			// constructor argument.
			this.stateManager = new NodeStateManager(this, nodes, this.viewFactory, this.decider);
			this.stateManager.rebuild();
			this.labelProvider = new NodeLabelProvider(this, nodes, this.viewFactory, this.decider,
													   this.stateManager);
			this.treeViewer.setLabelProvider(this.labelProvider);
			this.treeViewer.getTree().setRedraw(true);
		}
	}

	public List getNodes() {
		List nodes = this.labelProvider.getNodes();
		List empty;
		// A lone NoOpNodeHandler is the placeholder from setNodes, so callers get an empty list
		// instead.
		if(nodes.size() == 1 && nodes.get(0) instanceof NoOpNodeHandler) {
			empty = Collections.emptyList();
			if(empty != null) {
				return empty;
			}
		} else if(nodes != null) {
			return nodes;
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Copies the selected nodes to the clipboard as tab-indented, tab-separated text.
	 */
	final void updateCursor() {
		List selection = this.getSelectionList();
		if(selection.isEmpty()) {
			;
		} else {
			String separator = "\t";
			StringBuilder text = new StringBuilder();
			// The first pass finds the shallowest selected depth so that indentation is relative:
			// depths 3 and 5 give 0 and 2 leading tabs.
			int minDepth = Integer.MAX_VALUE;

			ObservableTreeNode node;
			for(Iterator it = selection.iterator(); it.hasNext(); minDepth = Math.min(minDepth, node.getDepth())) {
				node = (ObservableTreeNode)it.next();
			}

			Iterator selectionIt = selection.iterator();

			while(true) {
				while(selectionIt.hasNext()) {
					ObservableTreeNode selected = (ObservableTreeNode)selectionIt.next();
					text.append(TextUtil.repeat("\t", selected.getDepth() - minDepth));
					StyledTextBuilder line = new StyledTextBuilder();
					// A node the filter matches gets one cell from the view factory; any other
					// node gets one cell per column node, joined by tabs.
					if(this.decider.matches(selected)) {
						ConfigurableToggle toggle = new ConfigurableToggle(this, selected);
						this.viewFactory.renderCell(selected, toggle, line);
					} else {
						boolean first = true;

						EditableNodeProvider column;
						for(Iterator columnIt = this.labelProvider.getNodes().iterator();
							columnIt.hasNext(); first = false) {
							column = (EditableNodeProvider)columnIt.next();
							if(!first) {
								line.append("\t");
							}

							column.renderCell(selected, new ConfigurableToggle(this, selected), line);
						}
					}

					// Each selected node becomes one line that ends in a newline, in selection
					// order.
					text.append(line.getText());
					text.append('\n');
				}

				WidgetUtils.copyToClipboard(text.toString(), this.treeViewer.getControl().getDisplay());
				return;
			}
		}
	}
}
