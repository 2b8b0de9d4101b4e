/*
 * Holds the bugtraq properties that were read, and their location, until a host window is
 * supplied. It then hands all three to BugtraqPropertiesAction.runBugtraqEdit to open the dialog;
 * a null window throws.
 */
package talvatra;

class BugtraqPropertiesRunner
implements ResourceConsumer{

	BugtraqPropertiesRunner(final BugtraqPropertiesAction owner, final BugtraqProperties data, final RepositoryLocation localFile) {
		action = owner;
		properties = data;
		location = localFile;
	}

	public void accept(final DialogHost hostWindow) {
		if (hostWindow == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		action.runBugtraqEdit(properties, location, hostWindow);
	}

	final BugtraqProperties properties;
	final RepositoryLocation location;
	final BugtraqPropertiesAction action;
}
