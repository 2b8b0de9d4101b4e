/*
 * Opens the selected locations in external tools and first locks the files that need a lock.
 * runOpen walks the selection: it checks each regular file for a required lock, and for each
 * location with a matching tool it builds a launch command with path, URI and encoding variables.
 * If there are no commands it stops. If no file needs a lock it schedules an OpenFilesAction
 * directly; otherwise it shows LockConfirmDialog, whose handler schedules the action with the
 * user's choices. run then may update, locks and checks the chosen files, reports the change and
 * launches the commands.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import com.miratra.svn.status.NodeProperties;
import com.miratra.svn.status.ScheduleStatus;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetLock;
import org.tmatesoft.svn.core.wc2.SvnUpdate;

public final class OpenFilesAction implements Command {
    private final ChangeDetector callback;
    /**
     * The launch commands built by runOpen. run launches them in list order after any locking.
     */
    private final List listeners;
    /**
     * Locations to lock. When the set is empty, run skips both the update and the locking.
     */
    private final Set lockedFiles;
    private final StatusResolver lockManager;
    private final String lockMessage;
    private final boolean updateBeforeLock;
    private final boolean stealLock;
    private final ProjectView progressFactory;

    public static void runOpen(List list, ProjectView projectView, FileActionContext actionContext, ChangeDetector changeCallback, ViewContext view, TextPanelFactory textPanelFactory) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (projectView == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (changeCallback == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (textPanelFactory == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        List commands = new ArrayList();
        List lockRequired = new ArrayList();
        // The repository taken here is released in the finally block below, even if the scan
        // throws.
        SessionRepositoryProvider provider = view.getRepositoryProvider();
        Repository repository = provider.getSessionRepository();
        StatusResolver statusResolver;
        try {
            statusResolver = view.getStatusResolver();
            for (RepositoryLocation location : (List<RepositoryLocation>) list) {
                File file = location.toFile();
                boolean isFile = file.isFile();
                // Only regular files are checked for a required lock. Directories can still get a
                // tool command.
                if (isFile) {
                    try {
                        if (isLockRequired(location, repository)) {
                            lockRequired.add(location);
                        }
                    } catch (SVNException ex) {
                        // A failed status check is only logged at debug level. The file is then
                        // treated as not needing a lock and is still opened.
                        CommandFactory.log.debug(ex.getMessage());
                    }
                }
                ExternalToolDefinition definition = actionContext.getToolRegistry().findTool(file.getName(), isFile);
                // A location with no registered tool gets no command. If it needs a lock, it stays
                // in lockRequired and can still be locked.
                if (definition == null)
                    continue;
                EncodedContentSource fileContext = VersionedFile.open(location, provider);
                PatchOutputFactory encodingSource = actionContext.getStringProvider().resolve(fileContext);
                HashMap variables = new HashMap();
                ExternalToolDefinition.FILE_PATH.putInto(file.getAbsolutePath(), variables);
                ExternalToolDefinition.FILE_URI.putInto(file.toURI().toASCIIString(), variables);
                ExternalToolDefinition.ENCODING.putInto(encodingSource.getEncodingName(), variables);
                ExternalTool tool = definition.getFileStarter();
                commands.add(new ExternalToolLaunch(tool, variables, view));
            }
        } finally {
            repository.release();
        }
        // With nothing to open there is no dialog and no locking, even if some files required a
        // lock.
        if (commands.isEmpty()) {
            return;
        }
        if (lockRequired.isEmpty()) {
            // No lock is needed here: the null message and false flags are never read, because the
            // lock set is empty.
            CommandWrapper.register(view, new OpenFilesAction(commands, Collections.emptySet(), null, false, false, projectView, changeCallback, statusResolver));
            return;
        }
        String message;
        // Example: one file gives the singular text, and three files give "You have selected 3
        // files which require locking before editing...".
        if (lockRequired.size() == 1) {
            message = "You have selected a file which requires locking before editing. Without locking it may only be viewed read-only.";
        } else {
            message = "You have selected " + lockRequired.size() + " files which require locking before editing. Without locking they may only be viewed read-only.";
        }
        LockConfirmDialog dialog = new LockConfirmDialog(message, textPanelFactory, view.getDialogHost());
        // The handler gets only the files that need a lock, along with every launch command, and
        // the user's answer decides whether those files are locked.
        dialog.show(new LockConfirmHandler(lockRequired, dialog, view, commands, projectView, changeCallback, statusResolver));
    }

    OpenFilesAction(List list, Set set, String lockMessage, boolean updateBeforeLock, boolean stealLock, ProjectView projectView, ChangeDetector changeCallback, StatusResolver statusResolver) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (set == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (projectView == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (changeCallback == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (statusResolver == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        listeners = list;
        lockedFiles = set;
        this.lockMessage = lockMessage;
        this.updateBeforeLock = updateBeforeLock;
        this.stealLock = stealLock;
        progressFactory = projectView;
        callback = changeCallback;
        lockManager = statusResolver;
    }

    public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
        // An empty lock set goes straight to launching.
        if (lockedFiles.size() > 0) {
            boolean flag = false;
            // The result starts as a failure and is set to success only after every lock is
            // verified, so any exception makes finish report "Interrupted".
            String s = "Interrupted";
            ProgressOperation operation = progressFactory.startOperation("Lock and Edit");
            try {
                ProgressEventHandler eventHandler = new ProgressEventHandler(operation, lockManager);
                List files = FileCollector.toFiles(lockedFiles);
                SvnOperationFactory factory = repository.createOperationFactory(new EdtEventHandler(eventHandler));
                File[] fileArray = (File[]) files.toArray(new File[files.size()]);
                // Each file is updated on its own to HEAD at empty depth, so the lock is taken on
                // the newest revision.
                if (updateBeforeLock) {
                    SvnUpdate update = factory.createUpdate();
                    SvnTargets.addTargets(update, lockedFiles);
                    update.setRevision(SVNRevision.HEAD);
                    update.setDepth(SVNDepth.EMPTY);
                    update.setDepthIsSticky(true);
                    update.run();
                }
                SvnSetLock lock = factory.createSetLock();
                SvnTargets.addTargets(lock, lockedFiles);
                // The steal flag lets the lock request replace a lock held elsewhere.
                lock.setStealLock(stealLock);
                lock.setLockMessage(lockMessage);
                lock.run();
                for (File file : fileArray) {
                    // Each file must now hold a lock of this working copy.
                    SvnInfo info = WorkingCopy.requireInfo(file, repository);
                    // A file with no lock passes null as the ID, and only the locallyLocked state
                    // counts as success.
                    LockState lockState = StatusHelper.computeLockState(info.getLock() != null
                            ? info.getLock().getID()
                            : null, null, false);
                    if (lockState != LockState.locallyLocked) {
                        // One failed lock aborts the whole action: the exception skips the change
                        // report and every launch, and finish reports "Interrupted".
                        throw new OfflineException("At least one file could not be locked.", "Editing of the selected file(s) has been cancelled.");
                    }
                }
                flag = true;
                s = "Locked files";
                List<PathEntry> entries = new ArrayList<>();
                for (RepositoryLocation location : (Set<RepositoryLocation>) lockedFiles) {
                    entries.add(new PathEntry(location.toFile(), Depth.EMPTY));
                }
                // Each locked file is passed with empty depth, so only the file itself is
                // reported, not any children.
                ChangeBatch.detectAndDispatch(callback, entries.toArray(new PathEntry[entries.size()]));
            } finally {
                operation.finish(s, flag);
            }
        }
        // Launches run only after every lock succeeded, or when there was nothing to lock.
        for (Launchable launchable : (List<Launchable>) listeners) {
            launchable.launch();
        }
        // No resource consumer is returned.
        return null;
    }

    // A file needs locking when it carries svn:needs-lock and no lock is held yet.
    private static boolean isLockRequired(RepositoryLocation location, CancelToken cancelToken) throws SVNException {
        VersionedEntryStatus status = StatusScanner.getFileStatus(location.toFile(), cancelToken);
        // A missing status means no lock is required.
        if (status == null) {
            return false;
        }
        // Any schedule other than normal means no lock is required.
        if (!ScheduleStatus.isNormal(status.getSchedule())) {
            return false;
        }
        NodeProperties properties = status.getProperties();
        if (properties == null) {
            return false;
        }
        boolean flag = false;
        for (SvnProperty property : (List<SvnProperty>) SvnProperty.listFromStatus(properties)) {
            // A property counts only when its name matches and its value is non-null, and the
            // first match ends the search.
            if (property.getName().equals("svn:needs-lock") && property.getValue() != null) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            return false;
        }
        // A lock already recorded in the status means the file is opened without asking.
        return status.getLock() == null;
    }
}
