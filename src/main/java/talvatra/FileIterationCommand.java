/*
 * Base for commands that apply processItem to each path of a fixed list, in list order. Progress
 * is reported through a ProgressIterator labelled with the description plus a space and an
 * ellipsis.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public abstract class FileIterationCommand implements Command {

	private final ArrayList paths;
	private final String description;

	protected abstract void processItem(RepositoryLocation path, Repository operation) throws SVNException;

	protected FileIterationCommand(List paths, String description) {
		// The list is copied, so later changes to the caller's list do not change what run
		// iterates.
		this.paths = new ArrayList(paths);
		this.description = UiStrings2.appendSpaceEllipsis(description);
	}

	public ResourceConsumer run(Repository operation, ProgressLog monitor, ApplyOptions semantics) throws SVNException {
		final Iterator it = new ProgressIterator(paths, monitor, description);
		while (it.hasNext()) {
			processItem((RepositoryLocation) it.next(), operation);
		}
		// Always returns null, so no ResourceConsumer follows a file iteration.
		return null;
	}

}
