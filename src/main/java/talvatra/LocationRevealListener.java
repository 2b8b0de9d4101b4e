package talvatra;

import java.util.Collection;

import com.miratra.app.gui.SwtThreads;

/**
 * Watches the tree selection and incoming changes for one location; it detaches itself once the
 * selection moves elsewhere.
 */
final class LocationRevealListener implements CommandHandler, CollectionConsumer {
	private final ChangeCallback source;
	private final StatusTreeBrowser view;
	private final RepositoryLocation filter;

	/**
	 * Registers the listener with both the source and the tree; detach undoes both.
	 */
	public static LocationRevealListener create(ChangeCallback source, RepositoryLocation filter, StatusTreeBrowser view) {
		LocationRevealListener listener = new LocationRevealListener(filter, source, view);
		// Registered with both, so detach must remove it from both.
		source.onItemAdded(listener);
		view.getTreeView().addListener(listener);
		return listener;
	}

	private LocationRevealListener(RepositoryLocation filter, ChangeCallback source, StatusTreeBrowser view) {
		this.filter = filter;
		this.source = source;
		this.view = view;
	}

	/**
	 * Without a filter location the listener does nothing.
	 */
	public void handle(ProjectWorkingCopies event) {
		if (filter == null) {
			return;
		}
		ActionSelection selection = view.getTreeView();
		// Uses the focused node here, while accept looks at the selected node.
		ViewNode selectedNode = (ViewNode) selection.getFocusedNode();
		if (selectedNode == null) {
			return;
		}
		// Null when the selected node has no status node for the filter location.
		ViewNode statusNode = WorkingFileNode.create(selectedNode, filter);
		if (statusNode == null) {
			return;
		}
		// The status node must still be present in the tree, otherwise there is nothing to update.
		if (selection.findItem(statusNode) == null) {
			return;
		}
		// The update itself runs later on the SWT thread.
		SwtThreads.runInSwtThread(new DeferredUpdateTask(this, selection, statusNode));
	}

	/**
	 * The reason is not used; this behaves the same as handle.
	 */
	public void handleWith(ProjectWorkingCopies event, RefreshReason reason) {
		handle(event);
	}

	public void accept(Collection collection) {
		if (collection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Without a filter location it never detaches itself here; only an explicit detach removes
		// it.
		if (filter == null) {
			return;
		}
		ViewNode selectedNode = (ViewNode) view.getTreeView().getSelectedNode();
		if (selectedNode == null) {
			return;
		}
		// Stays attached while the selected change is still pending, so its later update is not
		// missed.
		if (selectedNode instanceof WorkingFileNode) {
			DirectoryNodeStatus changeNode = ((WorkingFileNode) selectedNode).getChangeNode();
			if (changeNode != null && changeNode.getStatus().isPending()) {
				return;
			}
		}
		// A selected root node also keeps the listener attached.
		if (selectedNode instanceof RootViewNode) {
			return;
		}
		// Any other selection detaches it from both the source and the tree.
		detach();
	}

	/**
	 * Undoes both registrations made in create.
	 */
	public void detach() {
		source.onItemRemoved(this);
		view.getTreeView().removeListener(this);
	}
}
