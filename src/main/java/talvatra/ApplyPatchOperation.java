package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnScheduleForRemoval;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.svn.status.StatusScanner;

/**
 * For each entry: an unversioned target is copied in and scheduled for addition; a versioned
 * target with no working file is scheduled for removal; otherwise the change is merged into the
 * target. Results go to the consumer as events, and null is returned.
 */
class ApplyPatchOperation implements CommandFactory {
    private static final Logger3 LOGGER = LoggerFactory3.getLogger("talvatra.patch");

    /**
     * Raw list. Each element is cast to PatchEntry in the loop, so any other element type throws
     * ClassCastException.
     */
    private final List entries;

    public ApplyPatchOperation(final List entries) {
        this.entries = entries;
    }

    @Override
    public ResourceConsumer createCommand(final Repository repository, final ResultSink consumer, final ProgressMonitor progressMonitor, final ProgressLog log, final ApplyOptions options) throws SVNException {
        // Events from the add and remove commands reach the consumer through this handler.
        final SvnOperationFactory factory = repository.createOperationFactory(consumer.createHandler(log, options));
        for (final PatchEntry patchEntry : (List<PatchEntry>) this.entries) {
            final ChangePath change = patchEntry.getChange();
            final File workingFile = patchEntry.getWorkingFile();
            final File targetFile = change.getFile();
            if (!StatusScanner.isVersioned(targetFile, repository)) {
                // If the copy fails, the error is already reported and the add is skipped.
                if (!copyFileCreatingDirs(change, workingFile, targetFile, null, null, consumer)) {
                    continue;
                }
                final SvnScheduleForAddition createScheduleForAddition = factory.createScheduleForAddition();
                createScheduleForAddition.addTarget(SvnTarget.fromFile(targetFile));
                // Only the file itself is added; parents are added as needed so new directories
                // become versioned too.
                createScheduleForAddition.setDepth(SVNDepth.EMPTY);
                createScheduleForAddition.setAddParents(true);
                createScheduleForAddition.run();
            } else if (workingFile == null) {
                final SvnScheduleForRemoval createScheduleForRemoval = factory.createScheduleForRemoval();
                createScheduleForRemoval.setSingleTarget(SvnTarget.fromFile(targetFile));
                // The file is also deleted from disk, not only scheduled for removal.
                createScheduleForRemoval.setDeleteFiles(true);
                createScheduleForRemoval.run();
            } else {
                // The root is needed to find the working copy's temp directory.
                final File wcRoot = StatusScanner.findRoot(change.getFile(), repository);
                if (wcRoot == null) {
                    throw new OfflineException("Could not determine working copy root for " + change + ".");
                }
                final SVNWCContext context = repository.getWcContext();
                // Temp files go in the working copy's own temp directory, and the finally block
                // deletes them even on failure.
                final File wcRootTempDir = context.getDb().getWCRootTempDir(wcRoot);
                // Unique names, so two applies in the same working copy cannot overwrite each
                // other's temp files.
                final File uniqueFile = SVNFileUtil.createUniqueFile(wcRootTempDir, "apply-path", ".base.tmp", false);
                final File uniqueFile2 = SVNFileUtil.createUniqueFile(wcRootTempDir, "apply-path", ".latest.tmp", false);
                final File uniqueFile3 = SVNFileUtil.createUniqueFile(wcRootTempDir, "apply-path", ".result.tmp", false);
                try {
                    // The base and latest copies are the two sides of the change merged into the
                    // target.
                    FileUtils2.copyFile(patchEntry.getBaseFile(), uniqueFile);
                    FileUtils2.copyFile(patchEntry.getLatestFile(), uniqueFile2);
                    FileUtils2.copyFile(patchEntry.getWorkingFile(), uniqueFile3);
                    // The write lock is held for the whole read, merge and rewrite and is released
                    // in finally.
                    final File acquireWriteLock = context.acquireWriteLock(targetFile, true, true);
                    SVNWCContext.MergeInfo mergeInfo;
                    try {
                        final SVNProperties properties = context.getDb().readProperties(targetFile);
                        // The merge sees LF endings; the file's original EOLs are restored when
                        // the result is written back.
                        properties.put("svn:eol-style", "LF");
                        final FileInputStream fileInputStream = new FileInputStream(targetFile);
                        final EolDetector eolDetector = new EolDetector(fileInputStream);
                        try {
                            // The file is read completely only so the detector can see every line
                            // ending.
                            FileUtils2.copyStreams(eolDetector, NullOutputStream.NULL_STREAM);
                        } finally {
                            fileInputStream.close();
                        }
                        // A file with mixed endings has no single EOL to restore, so it is skipped
                        // with an error and no merge runs.
                        if (eolDetector.hasInconsistentEols()) {
                            consumer.reportMessage(EventKind.APPLY, change, "File has not been patched as it has inconsistent EOLs.", EventSeverity.ERROR);
                            // This continue still runs both finally blocks: the lock is released
                            // and the temp files are deleted before the next entry.
                            continue;
                        }
                        // merge with LF line endings, then write the result back using the file's original EOLs
                        mergeInfo = context.mergeText(uniqueFile, uniqueFile2, targetFile, ".base", ".patched", ".result", null, null, false, new SVNDiffOptions(), properties);
                        // The merged target is copied to the third temp file, then rewritten from
                        // it with the detected line endings.
                        FileUtils2.copyFile(targetFile, uniqueFile3);
                        final FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                        try {
                            final byte[] eolBytes = eolDetector.getEolBytes();
                            // Falls back to LF when the detector found no ending, for example in a
                            // file without line breaks.
                            final OutputStream translatingOutputStream = SVNTranslator.getTranslatingOutputStream(fileOutputStream, null, (eolBytes != null) ? eolBytes : SVNProperty.EOL_LF_BYTES, true, null, false);
                            final FileInputStream fileInputStream2 = new FileInputStream(uniqueFile3);
                            try {
                                FileUtils2.copyStreams(fileInputStream2, translatingOutputStream);
                            } finally {
                                fileInputStream2.close();
                            }
                            // The translating stream is closed before the file stream, so all
                            // translated output is written before the file is closed.
                            translatingOutputStream.close();
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        context.releaseWriteLock(acquireWriteLock);
                    }
                    // A CONFLICTED merge outcome is reported as conflicted; anything else,
                    // including a null merge result, is reported as merged.
                    consumer.reportEvent(new ChangeEvent(EventKind.APPLY, ((mergeInfo != null) ? mergeInfo.mergeOutcome : null) == SVNStatusType.CONFLICTED ? EventOutcome.CONFLICT : EventOutcome.MERGED, change, null, null, null));
                } catch (IOException ex) {
                    // An I/O failure stops the whole operation, and the remaining entries are not
                    // applied.
                    throw new OfflineException(ex);
                } finally {
                    SVNFileUtil.deleteFile(uniqueFile);
                    SVNFileUtil.deleteFile(uniqueFile2);
                    SVNFileUtil.deleteFile(uniqueFile3);
                }
            }
        }
        return null;
    }

    /**
     * Returns false after reporting an error if the parent directory cannot be created or the copy
     * fails. An event is only reported when both kind and outcome are non-null.
     */
    private static boolean copyFileCreatingDirs(final ChangePath changePath, final File file, final File file2, final EventKind eventKind, final EventOutcome eventOutcome, final ResultSink progressConsumer) {
        try {
            final File parentFile = file2.getParentFile();
            // An existing directory is used as it is; mkdirs runs only when the parent is missing.
            if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                progressConsumer.reportMessage(EventKind.APPLY, changePath, "Could not create directory '" + parentFile.getAbsolutePath() + "'.", EventSeverity.ERROR);
                return false;
            }
            FileUtils2.copyFile(file, file2);
            if (eventKind != null && eventOutcome != null) {
                progressConsumer.reportEvent(new ChangeEvent(eventKind, eventOutcome, changePath, null, null, null));
            }
            return true;
        } catch (IOException ex) {
            // Logged with its stack trace, and only the message is reported to the consumer.
            ApplyPatchOperation.LOGGER.error(ex.getMessage(), ex);
            progressConsumer.reportMessage(EventKind.APPLY, changePath, ex.getMessage(), EventSeverity.ERROR);
            return false;
        }
    }
}
