/*
 * Background SVN task that puts a set of paths into a named change set, or takes them out of every
 * change set when no key is given. It sets the SVN changelist through the ignore list helper and
 * mirrors the result in the change set store. It then rescans each working copy for unversioned
 * files. Finally it returns a result that finishes the session on the dialog side.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

public final class ChangeSetAssignCommand extends SvnTask {
    private final Set paths;
    private final ChangeSetKey key;
    private final ChangeSetStore store;
    private final ChangeSetFilter filter;
    final ProjectWorkingCopies session;

    public ChangeSetAssignCommand(
            @NotNull ProjectWorkingCopies session,
            @NotNull SessionRepositoryProvider provider,
            @NotNull DialogHost settings,
            Set paths,
            ChangeSetKey key,
            ChangeSetStore changeSetStore,
            @NotNull ChangeSetFilter filter
    ) {
        super(provider, settings);
        if (session == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (settings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (filter == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        } else {
            this.session = session;
            // The paths are copied, so later changes to the caller's set do not affect the
            // scheduled run.
            this.paths = new HashSet(paths);
            this.key = key;
            this.store = changeSetStore;
            this.filter = filter;
        }
    }

    protected ResourceConsumer doRun(Repository repo, ProgressLog log, ApplyOptions options) {
        SvnOperationFactory factory = repo.createOperationFactory(null);
        // A null key means detaching: the name passed on is null and move tracking is off.
        String name = this.key != null ? this.key.getName() : null;
        IgnoreList ignoreList = new IgnoreList(this.session);
        boolean trackMoves = this.key != null && this.key.isTrackMoves();
        // The session lock is held across the changelist change, the store update and the rescan,
        // so no other holder of the same lock runs between these steps.
        synchronized (this.session.getLock()) {
            Set changelist = ignoreList.setChangelist(name, this.paths, trackMoves, factory, repo, this.filter);
            // The store's own methods synchronize on the store as well, so holding its monitor
            // here keeps findOrCreate and assign together with no other store call between them.
            synchronized (this.store) {
                StatusIndexEntry uw = this.key != null ? this.store.findOrCreate(this.key) : null;
                this.store.assign(changelist, uw, true);
            }

            Iterator iterator = Diagnostics.checkNotNull(this.session.getWorkingCopies()).iterator();

            while (iterator.hasNext()) {
                WorkingCopyModel ref = (WorkingCopyModel) iterator.next();
                ref.scanUnversioned();
            }

            return new ChangeSetAssignResult(this);
        }
    }
}
