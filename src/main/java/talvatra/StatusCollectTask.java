/*
 * Scans a working copy and any externals or nested working copies inside it, then fills a
 * SelectionTree and runs the waiting result handler. Scanning works through a queue of locations
 * that starts with the root. Each location is scanned at infinite depth, and its versioned and
 * external statuses go into file2status and file2err, keyed by file. The tree must be filled
 * before the handler runs, because the handler was built around it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.NodeRole;
import com.miratra.svn.status.VersionedEntryStatus;

final class StatusCollectTask extends SvnTask {
	private final RepositoryLocation root;
	private final TaskRunner2 resultHandler;
	private final SelectionTree selectionTree;

	public StatusCollectTask(RepositoryLocation root, SessionRepositoryProvider context, DialogHost dialogHost, TaskRunner2 resultHandler, SelectionTree selectionTree) {
		super(context, dialogHost);
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (dialogHost == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		this.root = root;
		this.resultHandler = resultHandler;
		this.selectionTree = selectionTree;
	}

	@Override
	protected ResourceConsumer doRun(Repository repository, ProgressLog monitor, ApplyOptions handle) throws SVNException {
		List locations = new ArrayList();
		locations.add(this.root);

		Map file2status = new HashMap();
		Map file2err = new HashMap();

		while (!locations.isEmpty()) {
			// Taking from the front makes the scan breadth-first, so outer locations come before
			// those found inside them. A file reported by several scans keeps the last value put.
			RepositoryLocation location = (RepositoryLocation)locations.remove(0);

			Map status = new HashMap();
			Map xstatus = new HashMap();

			StatusHelper.collectStatusInto(location, Depth.INFINITY, true, repository, handle, status, xstatus);

			for (RepositoryLocation node : (Set<RepositoryLocation>) status.keySet()) {
				file2status.put(node.toFile(), EntryStatusKind.fromEntry((VersionedEntryStatus)status.get(node)));
			}
			for (RepositoryLocation node : (Set<RepositoryLocation>) xstatus.keySet()) {
				ExternalEntryStatus xt = (ExternalEntryStatus)xstatus.get(node);
				file2err.put(node.toFile(), StatusCategory.fromStatus(xt));

				// Skipping the location's own entry stops a nested root from queuing itself again,
				// which would loop forever.
				if (!node.toFile().equals(location.toFile())) {
					NodeRole info = xt.getInfo();

					// externals and nested working copies are scanned separately
					if (info == NodeRole.EXTERNAL || info == NodeRole.NESTED) {
						// Each directory found is queued as a new location rooted at that
						// directory.
						locations.add(new RepositoryLocation(RepoPath.ROOT, new LocationRoot(node.toFile(), null)));
					}
				}
			}
		}

		this.selectionTree.init(this.root.toFile(), file2status, file2err);
		return this.resultHandler.execute(RevisionRangeFactory.create(monitor, 1L, 2L), handle);
	}
}
