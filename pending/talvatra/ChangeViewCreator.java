/*
 * Builds a ChangeTreeView and wires it into the tree on the thread that runs compute, which
 * ChangeTreeView.create makes the SWT thread.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

final class ChangeViewCreator implements Computation {
    final ChangeTree tree;
    final ChangeSource source;
    final ChangeRecorder context;
    final BusyListener callback;

    ChangeViewCreator(ChangeTree tree, ChangeSource source, ChangeRecorder context, BusyListener callback) {
        this.tree = tree;
        this.source = source;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ChangeTreeView compute() {
        ChangeTree changeTree = this.tree;
        changeTree.attachSource(this.source);
        Set ancestors = ObservableTreeNode.collectAncestors(changeTree.getNodes());
        // Removes the source's earlier collectors from the tree unless they are ancestors of a
        // node still in the tree.
        Iterator it = this.source.getCollectors().iterator();
        while (it.hasNext()) {
            ChangeCollector existing = (ChangeCollector) it.next();
            if (!ancestors.contains(existing)) {
                changeTree.removeNode(existing);
            }
        }
        // The view is made before its collector because the collector's constructor takes the
        // view; the view's tree, refresher and collector fields are filled only at the end.
        ChangeTreeView changeView = new ChangeTreeView(this.context, this.callback);
        ChangeCollector collector = new ChangeCollector(changeView, this.context);
        this.source.addCollector(collector);
        changeTree.attachNode(collector);
        changeTree.selectNode(collector);
        TreeRefresher refresher = new TreeRefresher(changeTree, false);
        refresher.setCurrent(collector);
        this.callback.onBusyChanged(true);
        changeView.collector = collector;
        changeView.tree = changeTree;
        changeView.refresher = refresher;
        return changeView;
    }
}
