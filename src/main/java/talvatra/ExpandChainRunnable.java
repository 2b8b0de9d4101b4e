/*
 * Expands, in list order, each node of a single-child chain collected by ExpansionListener and
 * reports each node to the view as added; it runs later via asyncExec.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class ExpandChainRunnable
		implements Runnable {

	@NotNull
	final List items;
	@NotNull
	final ExpansionListener listener;

	ExpandChainRunnable(final ExpansionListener listener, final List items) {
		this.listener = listener;
		this.items = items;
	}

	public void run() {
		for (final ObservableTreeNode child : (List<ObservableTreeNode>) items) {
			listener.view.treeViewer.setExpandedState(child, true);
			listener.view.notifyNodeAdded(child);
		}
	}
}
