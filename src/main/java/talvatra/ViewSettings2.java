/*
 * Holds six view filter flags and writes them to, or reads them from, settings under fixed keys.
 * Recursive, unversioned, remote-changed and assigned-to-changeset start as true, and unchanged
 * starts as false.
 */
package talvatra;

public final class ViewSettings2 implements Visitor {
	private boolean viewRecursive = true;
	private boolean viewUnversionedFiles = true;
	private boolean viewUnchangedFiles = false;
	private boolean viewRemoteChanged = true;
	private boolean viewAssignedToChangeSet = true;
	/**
	 * Has no initializer, so it starts as false.
	 */
	private boolean viewIgnoredFiles;

	public boolean isViewRecursive() {
		return this.viewRecursive;
	}

	public void setViewRecursive(boolean value) {
		this.viewRecursive = value;
	}

	public boolean isViewIgnoredFiles() {
		return this.viewIgnoredFiles;
	}

	public void setViewIgnoredFiles(boolean value) {
		this.viewIgnoredFiles = value;
	}

	public boolean isViewUnversionedFiles() {
		return this.viewUnversionedFiles;
	}

	public void setViewUnversionedFiles(boolean value) {
		this.viewUnversionedFiles = value;
	}

	public boolean isViewUnchangedFiles() {
		return this.viewUnchangedFiles;
	}

	public void setViewUnchangedFiles(boolean value) {
		this.viewUnchangedFiles = value;
	}

	public boolean isViewRemoteChanged() {
		return this.viewRemoteChanged;
	}

	public void setViewRemoteChanged(boolean value) {
		this.viewRemoteChanged = value;
	}

	public boolean isViewAssignedToChangeSet() {
		return this.viewAssignedToChangeSet;
	}

	public void setViewAssignedToChangeSet(boolean value) {
		this.viewAssignedToChangeSet = value;
	}

	public void visit(WritableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Each key matches its field name except remote-changed, which is stored as
		// "viewRemoteChanged2". Reading uses the same keys.
		settings.setBoolean("viewRecursive", this.viewRecursive);
		settings.setBoolean("viewIgnoredFiles", this.viewIgnoredFiles);
		settings.setBoolean("viewUnversionedFiles", this.viewUnversionedFiles);
		settings.setBoolean("viewUnchangedFiles", this.viewUnchangedFiles);
		settings.setBoolean("viewRemoteChanged2", this.viewRemoteChanged);
		settings.setBoolean("viewAssignedToChangeSet", this.viewAssignedToChangeSet);
	}

	public void visit(ReadableSettings settings) throws SettingsException {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Each current value serves as the default, so a missing key leaves that flag unchanged.
		// For example, with no "viewIgnoredFiles" entry, a fresh instance keeps false.
		this.viewRecursive = settings.getBoolean("viewRecursive", this.viewRecursive);
		this.viewIgnoredFiles = settings.getBoolean("viewIgnoredFiles", this.viewIgnoredFiles);
		this.viewUnversionedFiles = settings.getBoolean("viewUnversionedFiles", this.viewUnversionedFiles);
		this.viewUnchangedFiles = settings.getBoolean("viewUnchangedFiles", this.viewUnchangedFiles);
		this.viewRemoteChanged = settings.getBoolean("viewRemoteChanged2", this.viewRemoteChanged);
		this.viewAssignedToChangeSet = settings.getBoolean("viewAssignedToChangeSet", this.viewAssignedToChangeSet);
	}
}
