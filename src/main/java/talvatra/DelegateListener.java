package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNEvent;

import com.miratra.svn.status.StatusScanner;

/**
 * Gathers the files an SVN operation touched and, once it is done, the working copy roots they
 * belong to.
 */
public final class DelegateListener implements OperationListener {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.transaction.refresh");

    private final TransactionStore store;
    private final Set changedFiles = new LinkedHashSet();
    private final Set changedRoots = new HashSet();

    public DelegateListener(@NotNull TransactionStore store) {
        this.store = store;
    }

    @Override
    public void onProgress(@NotNull SVNEvent event, double progress) {
        final File file = event.getFile();
        if (file != null) {
            // Progress may be reported from another thread than completion, so both lock the same
            // set.
            synchronized (changedFiles) {
                changedFiles.add(file);
            }
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCompleted(@NotNull ChangelistStore result, @NotNull CancelToken controller, @NotNull ProgressMessageListener progressControl) {
        final Set files;
        synchronized (changedFiles) {
            // Taken as a copy and cleared, so the next operation starts with no files.
            files = new LinkedHashSet(changedFiles);
            changedFiles.clear();
        }
        for (Iterator it = files.iterator(); it.hasNext();) {
            File file = (File) it.next();
            // A changed file is looked up through its folder.
            if (!file.isDirectory()) {
                file = file.getParentFile();
            }
            // Files whose folder is gone or is no working copy are left out.
            while (file != null && !file.isDirectory()) {
                file = file.getParentFile();
            }
            if (file == null) {
                continue;
            }
            try {
                changedRoots.add(StatusScanner.resolveRoot(file, controller, true));
            } catch (SVNException e) {
                LOG.debug(e.getMessage());
            }
        }
    }

    @NotNull
    public Set getChangedRoots() {
        // Returns the live set; roots add up over operations and nothing here clears them.
        return changedRoots;
    }
}
