/*
 * Checks and optionally repairs a working copy's metadata using the SVNKit cleaner. A report-only
 * pass runs first, and a corruption error or any unexpected listener message counts as a problem.
 * When not silent, a clean result produces NoProblemsResult and problems prompt the user; a silent
 * run goes straight to the repair pass. After a successful repair the status database is vacuumed.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ext17.SvnCleaner;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

import com.miratra.svn.status.StatusScanner;

public final class WorkingCopyValidator implements CommandFactory {

    @NotNull
    private final File directory;
    @NotNull
    private final StatusResolver cacheContext;
    /**
     * When true, no dialog is shown before repairing, and the repair pass runs even if the check
     * found nothing.
     */
    private final boolean silent;
    @NotNull
    private final DialogHost parentWindow;

    public WorkingCopyValidator(final File directory,
                                final StatusResolver cacheContext,
                                boolean silent, DialogHost parentWindow) {
        this.directory = directory;
        this.cacheContext = cacheContext;
        this.silent = silent;
        this.parentWindow = parentWindow;
    }

    public ResourceConsumer createCommand(final Repository repo, final ResultSink resultSink,
                                          final ProgressMonitor progressMonitor,
                                          final ProgressLog progressLog, final ApplyOptions operationHandle) throws SVNException {
        log.info("Validating working copy metadata (.svn) for " + directory);

        final SvnOperationFactory opFactory = repo.createOperationFactory(resultSink.createEventHandler(progressLog, operationHandle));
        // The listener's hadUnexpected flag is the second problem signal, alongside a WC_CORRUPT
        // exception.
        final CleanerLogListener listener = new CleanerLogListener(progressLog);
        final SvnCleaner cleaner =
                new SvnCleaner(directory, null,
                        SvnCleaner.CleanerAction.JUST_REPORT_PROBLEMS, listener,
                        opFactory.getAuthenticationManager(), opFactory.getOptions(),
                        new CancellerAdapter(operationHandle));
        // Strict checking is turned off so that the report-only pass can run to the end.
        cleaner.setStrictCheck(false);
        boolean hadCorruption = false;
        try {
            cleaner.runClean();
        } catch (SVNException e) {
            // Only WC_CORRUPT is treated as a finding; any other SVN error propagates to the
            // caller.
            if (e.getErrorMessage().getErrorCode() != SVNErrorCode.WC_CORRUPT) {
                throw e;
            }
            // handleCorruption returns false only for the irreparable case, after telling the
            // user, so the command ends without attempting a repair.
            if (!handleCorruption(e)) {
                return null;
            }
            log.error(e.getMessage(), e);
            hadCorruption = true;
        } finally {
            // The cleaner is disposed on every path, including the early return and the rethrow.
            cleaner.dispose();
        }

        if (!silent) {
            // Both signals must be clear to report success.
            if (!hadCorruption && !listener.hadUnexpected) {
                return new NoProblemsResult(this);
            }
            // Declining the prompt ends the command with no repair.
            if (!DialogHelper.askQuestion(ValidateTexts.getName(), "Shall working copy inconsistencies be repaired now?",
                    "TalvaTra has detected working copy inconsistencies. You may choose to repair them now." +
                            "\n\nIf these problems persist after repairing, consider to do a fresh Check Out.",
                    "Repair", false, parentWindow)) {
                return null;
            }
        }
        try {
            final SvnCleaner repairCleaner =
                    new SvnCleaner(directory, null,
                            SvnCleaner.CleanerAction.FIX_PROBLEMS,
                            new RepairMessageListener(directory, cacheContext, resultSink, progressLog), opFactory.getAuthenticationManager(), opFactory.getOptions(),
                            new CancellerAdapter(operationHandle));
            try {
                repairCleaner.runClean();
            } finally {
                repairCleaner.dispose();
            }
        } catch (SVNException e) {
            // An irreparable repair failure is shown to the user and swallowed; any other failure
            // is rethrown.
            if (!handleCorruption(e)) {
                return null;
            }
            throw e;
        }
        // Runs only after a repair that did not throw.
        StatusScanner.vacuumDb(directory, repo);
        return null;
    }

    /**
     * Returns false only when the cause is itself an SVNException with an error message whose code
     * is FS_PATH_SYNTAX; in that case a blocking dialog advises a fresh checkout. A missing cause,
     * a missing message or any other code returns true, so the caller continues.
     */
    private boolean handleCorruption(final SVNException e) {
        final Throwable cause = e.getCause();
        if (!(cause instanceof SVNException)) {
            return true;
        }
        final SVNErrorMessage message = ((SVNException) cause).getErrorMessage();
        if (message == null) {
            return true;
        }
        if (message.getErrorCode() != SVNErrorCode.FS_PATH_SYNTAX) {
            return true;
        }
        DialogHelper.showMessageAndWait(ValidateTexts.getName(), "The working copy contains irreparable inconsistencies, please perform a fresh Check Out.",
                "TalvaTra has detected working copy inconsistencies which can't be repaired. This may happen when upgrading old working copies to SVN 1.7 format. Please perform a fresh Check Out of the working copy (and re-apply local changes, if any). If you are unsure whether this corruption is the result of an upgrade, contact support@vendor.example.",
                false, parentWindow);
        return false;
    }
}
