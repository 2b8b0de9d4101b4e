/*
 * Edits a directory's bugtraq properties. As a PropertyReader it reads the node's properties,
 * turns them into BugtraqProperties and returns a BugtraqPropertiesRunner. Once that runner is
 * given a host window, runBugtraqEdit opens the edit dialog, and BugtraqPropertiesEditTask writes
 * the result back. The view context is kept for that final command.
 */
package talvatra;

import java.util.List;

final class BugtraqPropertiesAction
extends PropertyReader{

	public BugtraqPropertiesAction(final DirectoryNodeStatus changesNodeInNav, final ViewContext context) {
		super(changesNodeInNav.getNode(), null);

		if (changesNodeInNav == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.context = context;
	}

	@Override
	protected ResourceConsumer buildResult(final RepositoryLocation resource, final List propertyItems, final Repository repository) {
		if (resource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (propertyItems == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (repository == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// The property items read for the resource are converted once, and the runner holds the
		// result until a window is available.
		final BugtraqProperties bugtraqProperties = BugtraqProperties.fromProperties(propertyItems);
		return new BugtraqPropertiesRunner(this, bugtraqProperties, resource);
	}

	/**
	 * Called back by BugtraqPropertiesRunner once it has a host window.
	 */
	void runBugtraqEdit(final BugtraqProperties data, final RepositoryLocation localFile, final DialogHost hostWindow) {
		final BugtraqPropertiesDialog bugtraqPropertiesDialog = new BugtraqPropertiesDialog(data, hostWindow);
		bugtraqPropertiesDialog.open(new BugtraqPropertiesEditTask(this, bugtraqPropertiesDialog, localFile));
	}

	final ViewContext context;
}
