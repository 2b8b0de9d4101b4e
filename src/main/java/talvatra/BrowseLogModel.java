/*
 * Keeps the revision and path chosen in the log and rebuilds the changed-paths tree held by one
 * ActionSelection when that choice or the restricted mode changes. setSelection stores the
 * revision, its info and the path, then calls refresh. refresh builds a ChangeTreeNode root with
 * ChangeTreeBuilder and passes it to logView. lastEntry and lastPath record what was last built,
 * so repeating the same revision number and path does no work. getTreeRoot picks the tree's base
 * URL.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.ColumnDescriptor;

/**
 * Models the changed paths of the selected revision.
 */
public final class BrowseLogModel {

	private final FixedUrlRevision source;

	/**
	 * The one view behind the tree and the table; getLogView and getPathsModel both return this
	 * same object.
	 */
	final ActionSelection logView;
	
	final RelativePathModel selectionModel;

	// current data
	private RevisionProperties entry;
	/**
	 * Entry and path of the last tree built. setRestricted clears lastEntry, so the next refresh
	 * rebuilds even when the selection is the same.
	 */
	private RevisionProperties lastEntry;
	
	private RepositoryUrl path;
	private RepositoryUrl lastPath;
	
	private RevisionPropertiesSource revision;
	private boolean restricted = true;
	private final RepositoryUrlFormatter pathFormatter;

	public BrowseLogModel(FixedUrlRevision source, RepositoryUrlFormatter pathFormatter) {
		this.source = source;
		this.pathFormatter = pathFormatter;

		selectionModel = new RelativePathModel();
		
		NodeNameProvider entryState = new NodeNameProvider();
		NodeNameMapper labels = new NodeNameMapper(this);
		logView = ActionSelection.create(
				new RevisionTreeProvider(pathFormatter),
				selectionModel.createTraversal(),
				new SortedChildLister(new ChildrenProvider(), labels),
				entryState,
				new NodeNameProvider(), Collections.singletonList(TreeProvider.create(entryState)));
	}

	public ColumnDescriptor getSelection() {
		return selectionModel.createColumn();
	}

	public FixedUrlRevision getSource() {
		return source;
	}

	public ActionSelection getLogView() {
		return logView;
	}

	public ActionSelection getPathsModel() {
		return logView;
	}

	public RevisionPropertiesSource getRevision() {
		return revision;
	}

	public RepositoryUrl getPath() {
		return path;
	}
	
	public void setSelection(RevisionPropertiesSource revision, RepositoryUrl path) {
		// A non-null revision needs a non-null path, because getTreeRoot uses the path as the tree
		// base. A null revision leaves entry null, and refresh then sets an empty root.
		Diagnostics.check(revision == null || path != null);
		this.revision = revision;
		this.path = path;
		
		entry = revision != null ? revision.getRevisionInfo() : null;
		refresh();
	}

	public void setMenus(Menu list, Menu tree) {
		logView.setListMenu(list);
		logView.setTreeMenu(tree);
	}

	public boolean isRestricted() {
		return restricted;
	}

	/**
	 * Restricted, the tree holds only the changes below the path; else all changes of the revision.
	 */
	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
		lastEntry = null;
		refresh();
	}

	public Action createRefreshAction() {
		Action action = new LogRecursiveToggleAction(this);
		action.setCheckable(true);
		action.setChecked(selectionModel.isRecursive());
		return action;
	}

	private void refresh() {
		// The shortcut applies only when both entries and both paths are non-null, so clearing a
		// selection still reaches setRoot with null.
		if (entry != null && lastEntry != null 
				&& entry.getRevision() == lastEntry.getRevision() 
				&& path != null && lastPath != null
				&& path.equals(lastPath)) {
			return;
		}
		
		ChangeTreeNode root;
		if (entry != null) {
			RepositoryUrl base = getTreeRoot();
			// The same base is passed twice to the builder. A null base, which a restricted model
			// gets from a null path, gives no root.
			root = base != null ? ChangeTreeBuilder.build(entry, base, base, pathFormatter) : null;
		} else {
			root = null;
		}
		logView.setRoot(root);
		lastEntry = entry;
		lastPath = path;
	}

	private RepositoryUrl getTreeRoot() {
		if (restricted) {
			return path;
		}
		List urls = new ArrayList();
		urls.add(path);
		// Unrestricted, the base is the common URL of the selected path and every changed path's
		// URL, so the tree covers changes outside the selection too.
		for (Object change : entry.getChangedPaths()) {
			urls.add(((MergeRecord) change).getUrl());
		}
		return RepositoryUrl.commonOf(urls);
	}
}
