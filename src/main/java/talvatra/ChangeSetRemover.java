/*
 * Background SVN task that deletes a change set. It crawls every working copy one directory level
 * at a time and collects the files whose changelist matches the set's name. It clears the
 * changelist on those files in one SVN call and removes the set from the store on the SWT thread.
 * It then rescans each working copy for unversioned files and returns a finisher that calls the
 * callback.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetChangelist;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class ChangeSetRemover extends SvnTask {
    private final ProjectWorkingCopies session;
    final StatusIndexEntry changeSet;
    final ChangeSetStore changeSetStore;
    final ChangeSetCallback callback;

    public ChangeSetRemover(@NotNull SessionRepositoryProvider provider, @NotNull DialogHost settings, ProjectWorkingCopies session, StatusIndexEntry changeSet, ChangeSetStore changeSetStore, ChangeSetCallback callback) {
        super(provider, settings);
        if (provider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.session = session;
            this.changeSet = changeSet;
            this.changeSetStore = changeSetStore;
            this.callback = callback;
        }
    }

    protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
        SvnOperationFactory factory = repository.createOperationFactory(null);
        // candidates collects the matching files; files is the queue of directories still to scan,
        // seeded with each working copy root.
        ArrayList candidates = new ArrayList();
        ArrayList files = new ArrayList();
        Iterator iterator = Diagnostics.checkNotNull(this.session.getWorkingCopies()).iterator();

        while (iterator.hasNext()) {
            WorkingCopyModel ref = (WorkingCopyModel) iterator.next();
            files.add(ref.getRootFile());
        }

        // directories reported by the scan are queued and scanned in turn
        while (!files.isEmpty()) {
            // Taking from the front keeps the scan breadth first, while the collector appends
            // reported child paths to the end of this same list.
            File file = (File) files.remove(0);
            // Immediate depth limits each crawl to one level, which is why child paths are queued
            // instead of being scanned recursively here.
            StatusScanner.crawl(
                    file,
                    PathDepthSet.of(RepoPath.ANY, Depth.IMMEDIATES),
                    false,
                    StatusFlags.DEFAULT,
                    repository,
                    new ChangeSetFileCollector(
                            this,
                            files,
                            file,
                            candidates
                    )
            );
        }

        // With no matching files the SVN call is skipped, but the set is still removed from the
        // store.
        if (candidates.size() > 0) {
            SvnSetChangelist task = factory.createSetChangelist();
            iterator = candidates.iterator();

            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                task.addTarget(SvnTarget.fromFile(file));
            }

            // Infinite depth also clears the changelist below any matched directory.
            task.setDepth(SVNDepth.INFINITY);
            task.setRemove(true);
            task.run();
        }

        com.miratra.app.gui.SwtThreads.runInSwtThread(new ChangeSetViewRefresher(this));
        iterator = Diagnostics.checkNotNull(this.session.getWorkingCopies()).iterator();

        while (iterator.hasNext()) {
            WorkingCopyModel ref = (WorkingCopyModel) iterator.next();
            ref.scanUnversioned();
        }

        return new ChangeSetFinisher(this);
    }
}
