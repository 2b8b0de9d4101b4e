/*
 * Returns the tree view's selected item cast to PathNode, for callers that go through the
 * Computation interface.
 */
package talvatra;

final class CurrentNodeSupplier implements Computation {
	final RepositoryBrowser browser;

	CurrentNodeSupplier(RepositoryBrowser browser) {
		this.browser = browser;
	}

	public PathNode compute() {
		return (PathNode)this.browser.getTreeView().getSelectedItem();
	}
}
