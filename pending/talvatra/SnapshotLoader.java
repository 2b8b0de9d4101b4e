package talvatra;

import java.util.Collections;

class SnapshotLoader implements UiCallable {

	final RepositoryModel owner;

	SnapshotLoader(RepositoryModel path) {
		this.owner = path;
	}

	/**
	 * Runs on the SWT thread through the RepositoryModel.getItems call.
	 */
	public PropertyFilter load() {
		if(owner.repository.isLoading()) {
			return new PropertyFilter(Collections.emptyList());
		}
		return owner.repository.getAttributeColumns();
	}

}
