package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.Nullable;

/**
 * Refreshes the working-copy models for the files a command changed. While a command runs, the
 * changes seen for a model go to its top listener instead of the model's own handlers.
 */
public final class RefreshController {

	private final Cache models;
	private final ChangeDetector detector;
	private final PropertyFilter filter;
	private final DialogHost dialogHost;
	/**
	 * Keyed by model, and read and written only while holding this object's lock.
	 */
	private final Map topListeners = new HashMap();

	public RefreshController(@NotNull Cache models, @NotNull ChangeDetector detector, @NotNull PropertyFilter filter, @NotNull DialogHost dialogHost) {
		this.models = models;
		this.detector = detector;
		this.filter = filter;
		this.dialogHost = dialogHost;
	}

	public synchronized void setTopListener(@NotNull WorkingCopyModel model, @NotNull ChangeHandler listener) {
		topListeners.put(model, listener);
	}

	public synchronized void resetTopListener(@NotNull WorkingCopyModel model) {
		topListeners.remove(model);
	}

	/**
	 * Delivers the changes detected so far to the top listeners; the returned batch still holds
	 * them for every other handler.
	 */
	@Nullable
	public ChangeBatch getSnapshot() {
		final ChangeBatch batch = detector.collectBatch();
		if (batch == null) {
			// Null when no changes were detected.
			return null;
		}
		final HashSet handlers;
		// The handlers are copied under the lock, so dispatching runs without holding it and can't
		// be affected by later setTopListener calls.
		synchronized (this) {
			handlers = new HashSet(topListeners.values());
		}
		batch.dispatchFor(handlers);
		return batch;
	}

	public void handleChanges(@NotNull ChangelistStore changes, @NotNull ProgressLog log) throws SVNException {
		// Copied once, so every root is matched against the same list of models.
		final List all = new ArrayList(models.getModels());
		for (Iterator it = changes.getPaths().iterator(); it.hasNext();) {
			final RepositoryLocation root = (RepositoryLocation) it.next();
			final List entries = changes.getChangelists(root);
			// A root with no changelists leaves its models untouched.
			if (entries.isEmpty()) {
				continue;
			}
			for (Iterator mi = all.iterator(); mi.hasNext();) {
				final WorkingCopyModel model = (WorkingCopyModel) mi.next();
				// Only models whose primary info equals the root are refreshed, and several can
				// match one root.
				if (!root.equals(model.getPrimaryInfo())) {
					continue;
				}
				log.setMessage("Refreshing " + model.getName());
				model.refreshLocal(entries, ScanCollector.DEFAULT, TransactionFlags.NONE, filter, dialogHost);
			}
		}
	}
}
