/*
 * Resolves one conflicted working-copy file along one of two paths, chosen by its svn:mime-type. A
 * binary file gets a choice dialog, and the dialog's choice then drives a conflict resolve. A text
 * file gets a three-way merge. The merge inputs come first from the file's status conflict info
 * and, when that produces no merge, from conflict data collected for its parent directory. The
 * merge runs either in an external tool or in the built-in solver view, as the session's conflict
 * settings decide.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Opens the conflict solver for a single conflicted file.
 */
public final class ConflictResolutionJob extends FileIterationCommand {
    /**
     * Read only when an IOException is handed to CommandErrorHandler in processItem.
     */
    private static final Logger3 LOG = LoggerFactory3.create("talvatra.conflictsolver");

    /**
     * These fields are package-visible because ConflictMergeLauncher, ConflictResultSubmitter and
     * ConflictViewLauncher read them through their job reference.
     */
    final DialogHost parentShell;
    final SessionService context;
    final WindowServiceContext repository;
    final TaskExecutor options;
    final CommandInvoker commandExecutor;

    public ConflictResolutionJob(@NotNull RepositoryLocation file,
                                 @NotNull WindowServiceContext repository,
                                 @NotNull CommandInvoker commandExecutor,
                                 @NotNull SessionService context,
                                 @NotNull DialogHost parentShell,
                                 @NotNull TaskExecutor options) {
        // The base command gets a one-element list holding just this file, and a progress text
        // pattern with one placeholder.
        super(Collections.singletonList(file), "Comparing {0}");
        this.context = context;
        this.parentShell = parentShell;
        this.repository = repository;
        this.options = options;
        this.commandExecutor = commandExecutor;
    }

    @Override
    protected void processItem(RepositoryLocation item, Repository repository) throws SVNException {
        // Reads svn:mime-type at the WORKING revision. When the property is absent, null is passed
        // on as the MIME type.
        SvnProperty mimeType = PropertyReader.getPropertyFromUrl(item, SVNProperty.MIME_TYPE, SVNRevision.WORKING, repository);
        boolean isBinary = SVNProperty.isBinaryMimeType(mimeType == null ? null : mimeType.getTextValue());
        // On the binary path no text merge is attempted; the user picks a version in a dialog
        // instead.
        if (isBinary) {
            File wcFile = item.toFile();

            StatusBase file = StatusScanner.getStatus(wcFile, repository);
            // Without a status there is nothing to show, so the job fails with OfflineException
            // rather than opening an empty dialog.
            if (file == null) {
                throw new OfflineException("Can't determine status for '" + wcFile + "'.");
            }

            final boolean isConflicted = ConflictInfo.hasConflict(file.getConflict());
            final StatusResolver wcResolver = this.repository.getWorkingCopy();
            final RepositoryLocation localFile = toWorkingCopyEntry(file.getLocalFile(), wcResolver);

            final RepositoryLocation baseFile;
            final RepositoryLocation theirsFile;
            final RepositoryLocation mineFile;

            final ConflictInfo conflict = file.getConflict();
            // Without conflict info, base, theirs and mine stay null and the choice dialog
            // receives null for each.
            if (conflict != null) {
                baseFile = toWorkingCopyEntry(conflict.getBaseFile(), wcResolver);
                theirsFile = toWorkingCopyEntry(conflict.getTheirsFile(), wcResolver);
                mineFile = toWorkingCopyEntry(conflict.getMineFile(), wcResolver);
            } else {
                baseFile = null;
                theirsFile = null;
                mineFile = null;
            }

            // The dialog is opened from the Runnable given to runInSwtThread. item is passed as
            // the result file that ConflictResultSubmitter later resolves.
            com.miratra.app.gui.SwtThreads.runInSwtThread(new ConflictMergeLauncher(this, isConflicted, localFile, baseFile, theirsFile, mineFile, item, wcResolver));
            return;
        }

        File file = item.toFile();
        String title = ConflictSolverTexts.formatTitle(item.getPathString());
        try {
            SessionRepositoryProvider repositoryProvider = this.repository.getProvider();
            StringProvider factory = context.getTempFactory();
            // tryMergeFromStatus returns false when the status holds no usable conflict. It also
            // returns false after it has shown a property-conflict error or a missing-file
            // warning, and every false leads into mergeFromConflictData.
            if (tryMergeFromStatus(file, repositoryProvider, parentShell, factory, item, title)) {
                return;
            }
            mergeFromConflictData(item, repositoryProvider, parentShell, factory, title);
        } catch (IOException e) {
            // IOExceptions, including the one launchMergeTool raises for a binary file, go to
            // CommandErrorHandler with the parent shell and LOG. SVNExceptions propagate to the
            // caller.
            CommandErrorHandler.handleIOError(e, parentShell, LOG);
        }
    }

    private boolean tryMergeFromStatus(File file,
                                       SessionRepositoryProvider repositoryProvider,
                                       DialogHost parentShell,
                                       StringProvider factory,
                                       RepositoryLocation item,
                                       String title) throws IOException, SVNException {
        // check, if we have a conflict by svn status
        final Repository repository = repositoryProvider.getSessionRepository();
        // The session repository is closed in finally, so it is released even if the scan throws.
        // Later steps open their own handles through repositoryProvider.
        VersionedEntryStatus status;
        try {
            status = StatusScanner.getFileStatus(file, repository);
        } finally {
            repository.close();
        }
        // With no versioned status, the caller falls back to the conflict-data path.
        if (status == null) {
            return false;
        }

        final ConflictInfo conflict = status.getConflict();

        if (!ConflictInfo.hasConflict(conflict)) {
            // A file that conflicts only in properties can't be merged here. The error names the
            // resolved file when the conflict info has one, and shows no details otherwise.
            if (PropertiesState.fromEntry(status) == PropertiesState.conflict) {
                final String details;
                if (conflict != null && conflict.getResolvedFile() != null) {
                    final String propertyFile = conflict.getResolvedFile().getAbsolutePath();
                    details = "Check " + propertyFile + " for details.";
                } else {
                    details = null;
                }
                DialogHelper.showError("Conflict Solver", "The file is only conflicted in property changes.", details, false, parentShell);
            }
            return false;
        }

        // Base, theirs and mine are checked in this order, and the first missing one stops the
        // merge.
        final File baseFile = requireConflictFile(conflict != null ? conflict.getBaseFile() : null, "base", parentShell);
        if (baseFile == null) {
            // dialog already shown
            return false;
        }

        final File theirsFile = requireConflictFile(conflict != null ? conflict.getTheirsFile() : null, "theirs", parentShell);
        if (theirsFile == null) {
            // dialog already shown
            return false;
        }

        final File oursFile = requireConflictFile(conflict != null ? conflict.getMineFile() : null, "mine", parentShell);
        if (oursFile == null) {
            // dialog already shown
            return false;
        }

        // Only the working-copy side gets a handler built from the versioned file; every other
        // slot gets createHandler(null).
        final PatchOutputFactory launcher = factory.createHandler(VersionedFile.open(item, repositoryProvider));
        final PatchOutputFactory baseServerLauncher = factory.createHandler(null);

        // The merged side is the working file itself, not a separate file. Each title appends its
        // role to the name, e.g. a theirs file named x.txt gets the title x.txt ("theirs").
        final ConflictFiles mergeInput = new ConflictFiles(
            oursFile, oursFile.getName() + " (\"mine\")",
            theirsFile, theirsFile.getName() + " (\"theirs\")",
            file, file.getAbsolutePath() + " (\"merged\")",
            baseFile,
            baseServerLauncher,
            factory.createHandler(null),
            launcher,
            factory.createHandler(null));
        launchMergeTool(mergeInput, item, launcher, title, parentShell);
        
        // true tells processItem a merge was started, so the conflict-data fallback is skipped.
        return true;
    }

    private void mergeFromConflictData(RepositoryLocation item, SessionRepositoryProvider repositoryProvider, DialogHost parentShell,StringProvider factory,String title) throws IOException, SVNException {
        // Status is collected for the parent directory at Depth.FILES, which covers the file's
        // siblings. The entry for item is then picked out of that map.
        final RepositoryLocation parent = item.getParent(true);
        final Map map;
        final Repository repository = repositoryProvider.getSessionRepository();
        try {
            map = StatusHelper.collectStatus(parent, Depth.FILES, true, repository, ApplyOptions.DEFAULT);
        } finally {
            repository.close();
        }

        final LockedItem conflictEntry = LockedItem.find(item, map);
        // A null entry ends the method without any message, even though the status path also
        // started no merge.
        if (conflictEntry == null) {
            // this may not be a conflict file
            return;
        }
        
        final File mineFile = conflictEntry.getLocal().toFile();
        final File theirsFile = conflictEntry.getRepository().toFile();
        final File mergedFile = conflictEntry.getTarget().toFile();
        final File baseFile = conflictEntry.getBase().toFile();

        PatchOutputFactory ourLauncher = factory.createHandler(VersionedFile.open(item, repositoryProvider));
        PatchOutputFactory serverLauncher = factory.createHandler(null);

        // One server handler fills three of the four handler slots, and only the working-copy slot
        // differs. Titles are the plain path strings of the entry's local and repository
        // locations.
        ConflictFiles mergeInput = new ConflictFiles(
            mineFile, conflictEntry.getLocal().getPathString(),
            theirsFile, conflictEntry.getRepository().getPathString(),
            mergedFile, mergedFile.getAbsolutePath(),
            baseFile,
            serverLauncher,
            serverLauncher,
            ourLauncher,
            serverLauncher);

        launchMergeTool(mergeInput, item, ourLauncher, title, parentShell);
    }

    /**
     * The external tool receives the encoding name of the working-copy handler. The built-in path
     * fills the content cache, builds the model here, and opens the view through runInSwtThread.
     */
    private void launchMergeTool(ConflictFiles mergeInput, RepositoryLocation item, PatchOutputFactory workingCopyMergeInput, String title, DialogHost parentShell) throws IOException {
        try {
            final ConflictSolverSettings conflictOptions = context.getConflictOptions();
            if (conflictOptions.isUseExternalConflictSolver()) {
                ConflictSolverSettings.mergeFiles(mergeInput, workingCopyMergeInput.getEncodingName(), title, conflictOptions, repository.getSettings(), parentShell);

            } else {
                // The cache is sized 512 * 1024 = 524,288 and filled with mine, merged and theirs
                // before the model is built.
                final ContentCache contentCache = new ContentCache(512 * 1024);
                contentCache.put(mergeInput.getMineFile(), mergeInput.getMineContents());
                contentCache.put(mergeInput.getMergedFile(), mergeInput.getMergedContents());
                contentCache.put(mergeInput.getTheirsFile(), mergeInput.getTheirsContents());

                // createModel returns a pair: first the MergeModel, then the SaveTarget that the
                // view saves through.
                Pair model = ConflictSolverDialog.createModel(mergeInput, true);
                final MergeModel mergeModel = (MergeModel)model.getFirst();
                final SaveTarget mergeView = (SaveTarget)model.getSecond();

                final UiSettings session = context.getRepositoryRef();
                com.miratra.app.gui.SwtThreads.runInSwtThread(new ConflictViewLauncher(this, item, session, workingCopyMergeInput, title, mergeModel, mergeInput, mergeView));
            }
        } catch (BinaryFileException e) {
            // A BinaryFileException becomes an IOException naming the file, which processItem's
            // catch then reports.
            throw new IOException(e.getFileName() + " seems to be a binary file. Is the MIME-type (svn:mime-type) properly set?");
        }
    }

    /**
     * Maps a conflict file to its working-copy location; a null file yields null without any
     * lookup.
     */
    private static RepositoryLocation toWorkingCopyEntry(File source, StatusResolver wcResolver) {
        return source == null ? null : wcResolver.findStatus(source, SVNNodeKind.FILE).toLocation();
    }

    /**
     * Warns and returns null when the conflict has no such file. Throws OfflineException when the
     * listed file isn't a real file on disk. Otherwise returns the file unchanged. suffix names
     * the role in both messages.
     */
    private static File requireConflictFile(File file, String suffix, DialogHost parentShell) throws SVNException {
        if (file == null) {
            DialogHelper.showWarning(
                    "Conflict Solver",
                    "The conflict solver can't be started, because there is no '" + suffix + "'-file.\n"
                    + "(This is for instance the case for binary files.)",
                    null, false, parentShell);
            return null;

        } else if (!FileTypeUtil.isRealFile(file, true)) {
            throw new OfflineException("Conflict '" + suffix + "'-file '" + file.getAbsolutePath() + "' does not exist.");
        }

        return file;
    }
}
