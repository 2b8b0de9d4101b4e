package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows and hides a loading marker on tree nodes while they are scanned, refreshing them in the
 * tree.
 */
public final class NodeTreeListener implements DirectoryScanListener {
	@NotNull
	final ActionSelection host;
	private final DelayedRefresher tree;

	public NodeTreeListener(@NotNull ActionSelection host) {
		this.host = host;
		tree = host.createRefresher(true);
	}

	public void scanStarted(PathNode node) {
		// Scans run off the UI thread, so tree updates are passed to the SWT thread.
		com.miratra.app.gui.SwtThreads.runInSwtThread(new ShowLoadingTask(this, node));
	}

	public void scanFinished(PathNode node) {
		com.miratra.app.gui.SwtThreads.runInSwtThread(new HideLoadingTask(this, node));
	}

	final void selectNode(PathNode node) {
		if (node == null) {
			tree.setCurrent(null);
		} else {
			ValueTreeNode t = findTreeNode(node);
			// A node the tree does not show yet (its parent's shown children not reloaded yet) is not
			// refreshed.
			if (t != null) {
				tree.setCurrent(t);
			}

		}
	}

	@Nullable
	private ValueTreeNode findTreeNode(PathNode node) {
		PathNode parentNode = node.getParent();
		if (parentNode == null) {
			ValueTreeNode t1 = Diagnostics.checkNotNull(host.getRootNode());
			return t1.getValue() == node ? t1 : null;
		} else {
			ValueTreeNode t = findTreeNode(parentNode);
			if (t != null) {
				// The tree lists a node's children only once it is shown, so they are listed here.
				host.loadChildren(t);
				for (ValueTreeNode child : (List<ValueTreeNode>) t.getChildren()) {
					if (child.getValue() == node) {
						return child;
					}
				}
			}

			return null;
		}
	}
}
