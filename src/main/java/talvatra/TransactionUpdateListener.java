/*
 * Operation listener that forwards progress and completion events to a DelegateListener built over
 * the given TransactionStore. In onCompleted it first lets the delegate finish, then reads the
 * delegate's changed roots. It schedules a RefreshTransactionsTask on the SWT thread only when
 * that set is non-empty, refreshOnChange is set, a project is present and the project's
 * transaction settings ask for a refresh after change. RefreshTransactionsTask reads the owner
 * field and the static log.
 */
package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNEvent;

import com.miratra.app.gui.SwtThreads;

final class TransactionUpdateListener implements OperationListener {
    static final Logger3 log = LoggerFactory3.getLogger("talvatra.transaction.project.command");

    final ProjectTransactionsView owner;
    private final ProjectProvider projectHolder;
    private final DelegateListener refresher;

    private final boolean refreshOnChange;

    public TransactionUpdateListener(@NotNull ProjectTransactionsView owner, @NotNull ProjectProvider projectHolder,
                                     TransactionStore store, boolean refreshOnChange) {
        this.owner = owner;
        this.projectHolder = projectHolder;
        this.refresher = new DelegateListener(store);
        this.refreshOnChange = refreshOnChange;
    }

    @Override
    public void onProgress(SVNEvent event, double progress) {
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(event.getFile() + " changed.");
        }
        refresher.onProgress(event, progress);
    }

    @Override
    public void onComplete() {
        refresher.onComplete();
    }

    public void onCompleted(ChangelistStore operation, CancelToken cancelToken, ProgressMessageListener progress) {
        progress.setMessage(UiStrings2.appendEllipsis("Updating Transactions"));

        refresher.onCompleted(operation, cancelToken, progress);
        final Set changedRoots = refresher.getChangedRoots();

        if (log.isDebugEnabled()) {
            log.debug("Changed working copy roots: " + changedRoots);
        }

        if (changedRoots.isEmpty() || !refreshOnChange) {
            return;
        }

        final WorkingCopyProject project = projectHolder.getProject();
        if (project == null) {
            return;
        }

        final ProjectSettings settings = project.getSettings();
        if (settings.getTransactionSettings().getRefreshAfterChange()) {
            SwtThreads.runInSwtThread(new RefreshTransactionsTask(this, changedRoots));
        }
    }
}
