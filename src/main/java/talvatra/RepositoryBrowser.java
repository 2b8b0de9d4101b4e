/*
 * Controller for a repository tree view. It holds the selected RootPathNode, builds the tree and
 * table widgets, creates fetch and list tasks for that root, and keeps node kinds and cached
 * layouts in line with the tree. Setup order matters: initTree creates treeView, createControl
 * builds the widget and the navigator, and startLoading creates loadTask; most methods dereference
 * these without checks. reloadAll is the central refresh. It classifies nodes from the
 * LayoutRegistry, resets the root, restores the selection, optionally prunes layouts and updates
 * the node model. notifyChanged routes refreshes through the SWT thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TableColumnSettings;

public final class RepositoryBrowser implements ChangeListener, RepositoryBrowserState {
	/**
	 * When true, reloadAll removes cached layouts that are incompatible with the current root.
	 */
	private final boolean autoPrune;
	private final LayoutRegistry repoIndex;
	private final ProviderHolder repoAccess;
	/**
	 * Becomes the tree's load listener in createControl; cancelLoad resets it after each fetch or
	 * list.
	 */
	private final ChildrenLoadListener loadController;
	private final DialogHost context;
	private final TableColumnSettings listener;
    private final DatedLicense notifier;
	private final RepositoryProfiles itemStore;
	/**
	 * Set by createEditor; revealLocation expands it, when it exists, before selecting an entry.
	 */
	private CollapsiblePanel editor;
	private NodeTreeListener navigator;
	/**
	 * Null until startLoading runs; until then getLoadTask throws and isActive returns false.
	 */
	private RepositoryNodeModel loadTask;
	ActionSelection treeView;
	/**
	 * The current root; getSelectedNode, getRootNode and getRootPathNode all return this one
	 * field.
	 */
	private RootPathNode selectedNode;
	private final RelativePathModel filterState = new RelativePathModel();
	private final FormatSettingsSource settings;
	/**
	 * Performs reloadAll, which asserts the SWT thread, so the action must be performed there.
	 */
	private final Action refreshAction = new Action("Refresh") {
		protected void perform() {
			reloadAll();
		}
	};

	public RepositoryBrowser(RequestHandler eventQueue, ProviderHolder repoAccess, RepositoryProfiles itemStore, LayoutRegistry repoIndex, FormatSettingsSource settings, boolean autoPrune, DialogHost context, TableColumnSettings listener, DatedLicense notifier) {
		if(repoAccess==null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(itemStore==null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(repoIndex==null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if(settings==null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else if(context==null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.settings = settings;
			this.autoPrune = autoPrune;
			this.repoAccess = repoAccess;
			this.itemStore = itemStore;
			this.repoIndex = repoIndex;
			this.context = context;
			this.listener = listener;
			this.notifier = notifier;
			this.loadController = new ChildrenLoadListener(eventQueue, this, context, repoAccess);
		}
	}

	/**
	 * Hands the refresh to SwtThreads; BrowserRefreshTask skips it while the tree view is busy.
	 */
	public void notifyChanged() {
		SwtThreads.runInSwtThread(new BrowserRefreshTask(this));
	}

	/**
	 * Throws IllegalStateException until startLoading has created the node model.
	 */
	public RepositoryNodeModel getLoadTask() {
		RepositoryNodeModel loadTask = this.loadTask;
		if(loadTask==null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return loadTask;
		}
	}

	public RepositoryProfiles getSettings() {
		RepositoryProfiles itemStore = this.itemStore;
		if(itemStore==null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return itemStore;
		}
	}

	/**
	 * The flag is inverted: expanding disables the node model, so isActive reports false while the
	 * browser is expanded.
	 */
	public void setExpanded(boolean expanded) {
		loadTask.setEnabled(!expanded);
	}

	public RepositoryUrl getSelectedUrl() {
		return selectedNode!=null?selectedNode.getRepositoryRoot():null;
	}

	public RootPathNode getSelectedNode() {
		return selectedNode;
	}

	public RootPathNode getRootNode() {
		return selectedNode;
	}

	public RootPathNode getRootPathNode() {
		return selectedNode;
	}

	/**
	 * A task that lists the selected root again, which reloads the tree.
	 */
	public SvnTask getTreeState() {
		return createListOperation();
	}

	/**
	 * The path of the directory selected in the tree, or null when none is selected.
	 */
	public RepoPath getDirectory() {
		if(treeView==null) {
			return null;
		}
		Object value = treeView.getSelectedNode();
		return value instanceof PathNode?((PathNode)value).getFolderPath():null;
	}

	/**
	 * False while the browser is offline, or before startLoading has created the load task.
	 */
	public boolean isAvailable() {
		return isActive();
	}

	public boolean isActive() {
		return loadTask!=null && loadTask.isEnabled();
	}

	/**
	 * Prefers an explicit head revision. When none is set, a positive node revision is used
	 * instead: head null with revision 42 gives 42, while head null with revision 0 gives null.
	 */
	public Long getRevision() {
		if(selectedNode!=null && selectedNode.getHeadRevision()==null && selectedNode.getRevision()>0) {
			return Long.valueOf(selectedNode.getRevision());
		}
		return selectedNode!=null?selectedNode.getHeadRevision():null;
	}

	/**
	 * The root URL relative to the repository root; null while nothing is selected.
	 */
	public RepoPath getBasePath() {
		return getSelectedLocation();
	}

	/**
	 * The single selected directory or file, or null.
	 */
	public RepositoryEntry getCurrentEntry() {
		return loadTask!=null?loadTask.getSingleSelection():null;
	}

	public RepoPath getCurrentPath() {
		RepositoryEntry entry = getCurrentEntry();
		return entry!=null?entry.getPath():null;
	}

	public RepositoryNodeModel getNodeModel() {
		return getLoadTask();
	}

	public RepositoryNodeModel getSelection() {
		return getLoadTask();
	}

	public RepositoryNodeModel getSelectionState() {
		return getLoadTask();
	}

	public RepositoryNodeModel getSession() {
		return getLoadTask();
	}

	public ActionSelection getRefreshSource() {
		return treeView;
	}

	public Action getRefreshAction() {
		return refreshAction;
	}

	public void setDirectoryMenu(Menu menu) {
		treeView.attachMenu(menu);
	}

	public void setFileMenu(Menu menu) {
		treeView.setListMenu(menu);
	}

	public void setDefaultAction(Action action) {
		treeView.setDefaultAction(action);
	}

	/**
	 * The root URL's path relative to the repository root; null when the node, its repository root
	 * or its root URL is missing.
	 */
	public RepoPath getSelectedLocation() {
		return selectedNode==null || selectedNode.getRepositoryRoot()==null || selectedNode.getRootUrl()==null?null:selectedNode.getRepositoryRoot().getRelativePath(selectedNode.getRootUrl());
	}

	/**
	 * Classifies the new root's nodes before the tree shows them; needs treeView and loadTask, so
	 * both initTree and startLoading must have run.
	 */
	public void setSelectedNode(RootPathNode selectedNode) {
		this.selectedNode = selectedNode;
		if(selectedNode!=null) {
			cacheNode(repoIndex, selectedNode);
		}

		treeView.setRoot(selectedNode, true);
		loadTask.updateView();
	}

	public ValueTreeNode getRootItem() {
		return treeView.getRoot();
	}

	public void attachMenu(Menu menu) {
		treeView.attachMenu(menu);
	}

	public void detachMenu(Menu menu) {
		treeView.detachMenu(menu);
	}

	public boolean isHiddenShown() {
		return filterState.isRecursive();
	}

	public void setHiddenShown(boolean hiddenShown) {
		filterState.setRecursive(hiddenShown);
	}

	public NodeTreeListener getNavigator() {
		return navigator;
	}

	public ActionSelection getTreeView() {
		return treeView;
	}

	public Action createEditor(boolean visible, Control editor, Control toggleButton) {
		this.editor = new CollapsiblePanel(visible, editor, toggleButton);
		return this.editor;
	}

	public Action getViewState() {
		return treeView.getFilterAction();
	}

	/**
	 * Must run before any method that touches treeView. Children come from ScanningChildLister, so
	 * an unscanned directory shows a single placeholder child.
	 */
	public void initTree() {
		NodeNameProvider sorter = new NodeNameProvider();
		// The root is named by its repository URL, as the label provider names it.
		ValueProvider<Node> names = node -> node instanceof RootPathNode ? ((RootPathNode)node).getRepositoryRoot().getDecodedUrl() : node.getName();
		treeView = ActionSelection.create(new RepositoryTreeLabelProvider(), filterState.createTraversal(), new ScanningChildLister(), sorter, names, Collections.singletonList(TreeProvider.create(sorter)));
		treeView.setEventSink(listener);
		treeView.setRecursionMode(RecursionMode.FIRST_LEVEL);
	}

	public Control getTreeControl() {
		return treeView.getTreeControl();
	}

	/**
	 * The navigator is created only here, so getNavigator returns null until this method has run.
	 */
	public Control createControl(Point size, Composite parent) {
		Control control = treeView.createControl(false, size, parent);
		navigator = new NodeTreeListener(treeView);
		treeView.setLoadListener(loadController);
		return control;
	}

	/**
	 * Resets the tree view and replaces the node model; needs treeView from initTree.
	 */
	public void startLoading(FocusManager focusManager) {
		if(focusManager==null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			treeView.reset();
			loadTask = new RepositoryNodeModel(treeView, this, focusManager, notifier);
		}
	}

	public void cancelLoad() {
		loadController.reset();
	}

	/**
	 * Builds the fetch for the current root; FetchOperation.create throws when no root is
	 * selected.
	 */
	public FetchOperation createFetchOperation(RepoPath location, List changes, Long targetRevision) {
		if(changes==null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			return FetchOperation.create(selectedNode, location, changes, targetRevision, this, repoAccess.getProvider(), context);
		}
	}

	public SvnTask createListOperation() {
		// ListOperation's constructor throws when no root is selected.
		return new ListOperation(selectedNode, this, repoAccess.getProvider(), context);
	}

	/**
	 * Asserts the SWT thread. Order matters: kinds are reclassified, then the root is reset and
	 * the selected folder selected again. Only after that are layouts pruned, so pruning sees the
	 * tree as it stands now.
	 */
	public void reloadAll() {
		SwtThreads.assertSwtThread();
		if(selectedNode!=null) {
			cacheNode(repoIndex, selectedNode);
		}

		// The selection is captured before setRoot and found again by folder path under the new
		// root; findNodeAt expands the path on the way.
		PathNode selected = treeView.getSelectedNode();
		treeView.setRoot(selectedNode);
		if(selected!=null && treeView.getRoot()!=null) {
			treeView.select(findNodeAt(treeView.getRoot(), selected.getFolderPath()));
		}
		if(autoPrune && selectedNode!=null) {
			pruneCache(repoIndex, selectedNode);
		}

		// loadTask is dereferenced without a check, so startLoading must have run.
		loadTask.updateView();
	}

	/**
	 * Walks down through sorted children and removes each child that is not sorted, without
	 * entering pinned subtrees.
	 */
	public void reselect() {
		removeMissing(treeView.getRoot());
	}

	/**
	 * Two cases. When node is the location's parent folder, the child entry with the location's
	 * path is selected as an entry and revealed, with the editor expanded first; if no child
	 * matches, nothing changes. Otherwise the tree item for node itself is selected. For example,
	 * location a/b with node a selects entry a/b, and location a/b with node x selects x.
	 */
	public void revealLocation(RepoPath location, PathNode node) {
		RepoPath parent = location.getParent();
		if(parent!=null && node.getFolderPath().getPathString().equals(parent.getPathString())) {
			for(Iterator iterator = node.getChildren().iterator(); iterator.hasNext();) {
				RepositoryEntry entry = (RepositoryEntry)iterator.next();
				if(entry.getPath().getPathString().equals(location.getPathString())) {
					if(editor!=null) {
						editor.setExpanded(true);
					}
					treeView.selectEntry(entry);
					treeView.revealSelection();
					return;
				}
			}
			return;
		}

		ValueTreeNode treeNode = treeView.findNode(node);
		treeView.clearSelection();
		treeView.select(treeNode);
	}

	public void selectLocation(RepoPath location) {
		treeView.select(findNodeAt(treeView.getRoot(), location));
	}

	/**
	 * Depth-first search that expands every item it visits by one level. It returns null when
	 * parent's path shares no prefix with location, and parent's node on an exact match. Otherwise
	 * it returns the first non-null result from a child, or parent's node when every child returns
	 * null.
	 */
	public PathNode findNodeAt(ValueTreeNode parent, RepoPath location) {
		ValueTreeNode valueNode = parent;
		PathNode node = (PathNode)valueNode.requireValue();
		RepoPath current = node.getFolderPath();
		if(location.commonPrefix(current)==null) {
			return null;
		} else {
			treeView.expand(parent, 1);
			if(location.equals(current)) {
				return node;
			} else {
				List children = parent.getChildren();
				Iterator iterator = children.iterator();

				PathNode result;
				do {
                    if(!iterator.hasNext()) {
                        return node;
                    }

                    ValueTreeNode child = (ValueTreeNode)iterator.next();
                    result = findNodeAt(child, location);
                } while(result==null);

				return result;
			}
		}
	}

	public void setEditor(Action editor) {
		treeView.addAction(editor);
	}

	/**
	 * Adds the filter as a drag source and the update as a drop target, both with the same
	 * operation value, then adds the drop handler, which is not null-checked.
	 */
	public void applyChange(ItemFilter filter, UpdateEvent update, TreeNodeDropHandler dropHandler) {
		if(filter==null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(update==null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			treeView.addDragSource(3, filter);
			treeView.addDropTarget(3, update);
			treeView.addDropHandler(dropHandler);
		}
	}

	public boolean isLoading() {
		return treeView.isBusy();
	}

	public Control getControl() {
		return treeView.getControl();
	}

	/**
	 * Builds a lazy, auto-packing table with icon, revision, size, last-change time, last-change
	 * author and filter columns. It sets widths for the Relative Directory and Name columns and
	 * attaches the table to the tree view, which must already exist.
	 */
	public Control createTable(Composite parent, Point size) {
		TableController table = new TableController(true, parent);
		table.setLazy(true);
		table.setAutoPack(true);
		table.addColumn(new IconColumn(), true);
		table.addColumn(new BrowserRevisionColumn(), true);
		table.addColumn(new SizeColumn(), true);
		table.addColumn(new LastChangedAtColumn(settings), true);
		table.addColumn(new LastChangedByColumn(), true);
		table.addColumn(filterState.createColumn(), true);
		table.setSize(size);
		table.applyColumnWidths(new Column("Relative Directory", false), new Column("Name", false));
		treeView.setTable(table);
		return table.getControl();
	}

	private void removeMissing(ValueTreeNode parent) {
		if(treeView.isPinned(parent)) {
			return;
		}
	    ValueTreeNode child;
	    for(Iterator iterator = parent.getChildren().iterator(); iterator.hasNext();) {
	        child = (ValueTreeNode)iterator.next();
	        // Unsorted children are removed without being entered; sorted children are walked
	        // recursively.
	        if(!((PathNode)child.requireValue()).isSorted()) {
	            treeView.remove(child);
	            continue;
	        }
	        removeMissing(child);
	    }
	}

	private static void pruneCache(LayoutRegistry registry, RootPathNode root) {
        // Iterates a copy of the layouts, so removing a layout does not change the list being
        // walked.
        List layouts = new ArrayList(registry.getLayouts());

	    TagBranchLayout layout;
	    for(Iterator iterator = layouts.iterator(); iterator.hasNext();) {
	        layout = (TagBranchLayout)iterator.next();
	        if(!isCompatible(layout, root)) {
	            registry.removeLayout(layout);
	        }
	    }

    }

	/**
	 * Post-order walk: children are classified first, then the node's kind is set from the layout
	 * found for its URL, or cleared when there is no layout or no match. Returns whether a kind
	 * was set; the recursive calls ignore the result.
	 */
	private static boolean cacheNode(LayoutRegistry registry, PathNode node) {
	    PathNode child;
	    for(Iterator iterator = node.getChildren().iterator(); iterator.hasNext(); cacheNode(registry, child)) {
	        child = (PathNode)iterator.next();
	    }

		RepositoryUrl url = node.getUrl();
		TagBranchLayout layout = registry.findLayout(url, false);
		if(layout==null) {
			node.setKind((PathKind)null);
			return false;
		} else {
			PathKind status = matchStatus(layout, url);
			if(status==null) {
				node.setKind((PathKind)null);
				return false;
			} else {
				node.setKind(status);
				return true;
			}
		}
	}

	/**
	 * Without a matcher, only the layout root itself is ROOT. With a matcher, URLs outside its
	 * root give null, and an exact tag, branch or trunk location (empty relative path) gives that
	 * kind. The matcher root gives ROOT. Anything the matcher counts as a branch, a tag or under
	 * trunk gives INTERMEDIATE; everything else gives null.
	 */
	private static PathKind matchStatus(TagBranchLayout layout, RepositoryUrl url) {
		LayoutPaths matcher = layout.getMatcher();
		if(matcher==null) {
			return url.equals(layout.getRoot()) ? PathKind.ROOT: null;
		} else if(!matcher.getRoot().isAncestorOf(url)) {
			return null;
		} else {
			LayoutLocation location = matcher.classify(url);
			if(location!=null && location.getRelPath().isEmpty()) {
				LayoutKind kind = location.getKind();
				if(kind==LayoutKind.TAG) {
					return PathKind.TAG;
				} else if(kind==LayoutKind.BRANCH) {
					return PathKind.BRANCH;
				} else {
					// Any kind other than tag or branch is asserted to be trunk.
					Diagnostics.check(kind==LayoutKind.TRUNK);
					return PathKind.TRUNK;
				}
			} else if(matcher.getRoot().equals(url)) {
				return PathKind.ROOT;
			} else {
				return matcher.isBranch(url) || matcher.isTag(url) || matcher.isUnderTrunk(url)?PathKind.INTERMEDIATE: null;
			}
		}
	}

	/**
	 * A layout is kept when the root URL is unset, or when the two roots are unrelated. It is
	 * dropped when its root is a strict ancestor of the root URL. When the root URL is an ancestor
	 * of the layout root, the layout is kept only if containsPath finds that root in the tree.
	 */
	private static boolean isCompatible(TagBranchLayout layout, RootPathNode root) {
		RepositoryUrl lastRoot = root.getRootUrl();
		if(lastRoot==null) {
			return true;
		} else {
			RepositoryUrl current = layout.getRoot();
			if(current.isAncestorOf(lastRoot) && !current.equals(lastRoot)) {
				return false;
			} else {
				return !lastRoot.isAncestorOf(current)?true: containsPath(root, layout.getRoot());
			}
		}
	}

	/**
	 * True when url is at or below node and the walk reaches it exactly; reaching an unsorted node
	 * on the way also counts as containing it.
	 */
	private static boolean containsPath(PathNode node, RepositoryUrl url) {
		if(!node.getUrl().isAncestorOf(url)) {
			return false;
		} else if(!node.isSorted() || node.getUrl().equals(url)) {
			return true;
		} else {
	        PathNode child;
	        for(Iterator iterator = node.getChildren().iterator(); iterator.hasNext();) {
	            child = (PathNode)iterator.next();
	            if(containsPath(child, url))
	                return true;
	        }

	        return false;
	    }
	}
}
