/*
 * Computes the tree's attribute columns for the SWT-thread call, giving an empty filter while the
 * tree is still loading.
 */
package talvatra;

import java.util.Collections;

class SnapshotLoader implements Computation {

	final RepositoryModel owner;

	SnapshotLoader(RepositoryModel path) {
		this.owner = path;
	}

	public PropertyFilter compute() {
		if(owner.repository.isLoading()) {
			return new PropertyFilter(Collections.emptyList());
		}
		return owner.repository.getAttributeColumns();
	}

}
