/*
 * Merges one or more revision ranges of a single repository URL into a working copy. preview
 * resolves open revisions to the latest one, runs a dry run, and returns a MergeOutcome that wraps
 * a new operation with those pinned values. The new operation shares the same ValueHolder. execute
 * then performs the real merge. When getModel() is non-null, that merge reads back the dry-run
 * description from the shared ValueHolder and the static currentMerge logger set during the
 * preview, so the preview must run first. Otherwise a plain SvnMerge runs.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;
import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedDryMergeDescription;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeClient;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeErrorCode;
import org.tmatesoft.svn.core.io.SVNCapability;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRevisionRange;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUpdate;
import org.tmatesoft.svn.util.SVNLogType;

public final class RevisionRangeMerge extends MergeOperation {
    /**
     * Each operation made here gets its own fresh ValueHolder. Only the copies produced by preview
     * share a holder with the operation that created them.
     */
    public static RevisionRangeMerge create(RepositoryLocation workingCopy, StatusResolver context, UrlRevision target, List ranges, Depth merge, boolean includeAncestry, SVNDiffOptions diffOptions, boolean recordOnly, boolean reverseMerge, boolean simpleMerge, DryMergePathCollector options, boolean process, LogCacheStore sessionFactory, RepositoryUrlFormatter labelProvider, ViewContext runner, FileEventListener fileEventListener, DialogHost windowManager, FormStateStore formContext) {
        if (ranges == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (formContext == null) {
            throw new IllegalArgumentException("Argument 17 for @NotNull parameter must not be null");
        }
        return new RevisionRangeMerge(workingCopy, context, target, ranges, merge, includeAncestry, diffOptions, recordOnly, reverseMerge, simpleMerge, options, process, new ValueHolder(), sessionFactory, labelProvider, runner, fileEventListener, windowManager, formContext);
    }

    public UrlRevision getTarget() {
        return target;
    }

    public ResourceConsumer execute(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog session, ApplyOptions options) throws SVNException {
        // An empty range list means all revisions. It is turned into a single range up to the
        // target revision, or rejected if the server lacks merge tracking.
        final List resolvedRanges = ensureRanges(this.ranges, this.target, repository);
        // Passing dryMergeCallback as null steers doMerge past the dry-run branch. The extended
        // branch runs when getModel() is non-null; otherwise the plain SvnMerge branch runs.
        doMerge(workingCopy, target, resolvedRanges, depth, ignoreAncestry, diffOptions, recordOnly, force, reversed, repository, resultSink.createHandler(session, options), false, getModel(), null, false, resultHolder, sessionFactory, resultSink, context, session, options, progressListener, jobRunner, refresher, parentWindow);
        resultSink.report(workingCopy.getDisplayPath() + " successfully merged.");
        // Form state is cleared only after doMerge returns normally. An exception from the merge
        // skips both the report and the clearing.
        onSuccess.clearState();
        return null;
    }

    public MergeOutcome preview(Repository repository, final ResultSink resultSink, final ProgressLog session, final ApplyOptions options) throws SVNException {
        final List resolvedRanges = new ArrayList();
        final List ranges = ensureRanges(this.ranges, this.target, repository);
        // Each null start or end is replaced by the latest revision of the target URL. For
        // example, a range (40, null) becomes (40, 57) when the repository head is 57, so later
        // steps work with fixed numbers.
        for (Iterator i = ranges.iterator(); i.hasNext(); ) {
            final RevisionRanges revRange = (RevisionRanges) i.next();
            final Long resolvedStart = UrlPairMerge.resolveRevision(target.getUrl(), revRange.getStart(), repository);
            final Long resolvedEnd = UrlPairMerge.resolveRevision(target.getUrl(), revRange.getEnd(), repository);
            resolvedRanges.add(new RevisionRanges(resolvedStart, resolvedEnd));
        }
        final Long revision = UrlPairMerge.resolveRevision(target.getUrl(), target.getRevision(), repository);
        final UrlRevision resolvedTarget = UrlRevision.ofNullable(target.getUrl(), revision);
        // Runs as a dry run, with postMerge as the dry-run collector and no extended callback.
        // With a non-null postMerge this takes the extended dry-run branch and stores its
        // description in resultHolder.
        doMerge(workingCopy, resolvedTarget, resolvedRanges, depth, ignoreAncestry, diffOptions, recordOnly, force, reversed, repository, resultSink.createHandler(session, options), true, null, postMerge, alwaysProcess, resultHolder, sessionFactory, resultSink, context, session, options, progressListener, jobRunner, refresher, parentWindow);
        // The returned operation carries the resolved target and ranges and the same resultHolder.
        // Its options are null and alwaysProcess is false, so executing it never repeats the
        // dry-run branch.
        final RevisionRangeMerge op = new RevisionRangeMerge(workingCopy, context, resolvedTarget, resolvedRanges, depth, ignoreAncestry, diffOptions, recordOnly, reversed, force, null, false, resultHolder, sessionFactory, progressListener, jobRunner, refresher, parentWindow, onSuccess);
        // Without a collector there are no log entries, and the outcome's final flag is false.
        // With entries, the result and merge-info set come from the collector.
        final List logEntries = postMerge != null ? postMerge.getEntries() : Collections.emptyList();
        return new MergeOutcome(op, logEntries, postMerge != null ? postMerge.getResult() : null, postMerge != null ? postMerge.getMergeInfoSet() : null, logEntries.size() > 0);
    }

    public String describe() {
        final RepositoryLabels repositoryNames = RepositoryLabels.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // For example, a target with ranges (41, 42) and (50, 60) yields the formatted URL, two
        // spaces and then "r41,r50-r60". An empty list yields the URL followed by two spaces and
        // "(all revisions)".
        buffer.append(repositoryNames.format(target.getUrl()));
        buffer.append(" ");
        if (ranges.isEmpty()) {
            buffer.append(" (all revisions)");
        } else {
            boolean first = true;
            for (Iterator i = ranges.iterator(); i.hasNext(); ) {
                final RevisionRanges range = (RevisionRanges) i.next();
                if (!first) {
                    buffer.append(",");
                }
                // A range whose end is exactly one past its start is shown as the start revision
                // alone. A null bound makes the range print in start-end form, with HEAD for the
                // null side.
                if (range.getStart() != null && range.getEnd() != null && range.getStart().longValue() == range.getEnd().longValue() - 1) {
                    buffer.append(UrlPairMerge.formatRevision(range.getStart()));
                } else {
                    buffer.append(UrlPairMerge.formatRevision(range.getStart()));
                    buffer.append("-");
                    buffer.append(UrlPairMerge.formatRevision(range.getEnd()));
                }
                first = false;
            }
        }
        return buffer.toString();
    }

    public DryMergePathCollector getOptions() {
        return postMerge;
    }

    /**
     * A non-empty list is returned as it is. The empty case opens a connection to the target URL
     * just to check the merge-info capability, and throws OfflineException if it is missing.
     */
    private static List ensureRanges(List ranges, UrlRevision target, Repository repository) throws SVNException {
        if (!ranges.isEmpty()) {
            return ranges;
        }
        if (!repository.connect(target.getUrl(), false).hasCapability(SVNCapability.MERGE_INFO)) {
            throw new OfflineException("Repository does not support merge-tracking, hence option '" + MergeTexts.getAllRevisionsLabel() + "' does not work. Please specify '" + MergeTexts.getRevisionRangeLabel() + "' instead or upgrade your repository to Subversion 1.5.");
        }
        final List result = new ArrayList();
        // The all-revisions case becomes the range from 0 to the target's revision, which may
        // still be null at this point.
        result.add(new RevisionRanges(new Long(0), target.getRevision()));
        return result;
    }

    @SneakyThrows
    private static void doMerge(RepositoryLocation workingCopy, UrlRevision target, List ranges, Depth merge, boolean includeAncestry, SVNDiffOptions diffOptions, boolean recordOnly, boolean reverseMerge, boolean simpleMerge, Repository repository, ISVNEventHandler eventHandler, boolean dryRun, MergeTargetCallback extendedMergeCallback, DryMergePathCollector dryMergeCallback, boolean dryMergeProcess, ValueHolder outResult, LogCacheStore logCacheStore, ResultSink resultSink, StatusResolver context, ProgressLog session, ApplyOptions applyOptions, RepositoryUrlFormatter labelProvider, ViewContext runner, FileEventListener fileEventListener, DialogHost windowManager) throws SVNException {
        if (context == null) {
            throw new IllegalArgumentException("Argument 18 for @NotNull parameter must not be null");
        }
        // Only the final branch, the plain SvnMerge, uses this factory. The extended branches
        // build their own merge clients from the repository.
        final SvnOperationFactory svnOperationFactory = repository.newOperationFactory(new MergeEventFilter(eventHandler));
        final File workingDir = workingCopy.toFile();
        final List svnRanges = new ArrayList();
        final StringBuffer rangesBuffer = new StringBuffer();
        long startRevision = Long.MAX_VALUE;
        long endRevision = -1;
        final RepositoryUrl targetUrl = target.getUrl();
        for (Iterator i = ranges.iterator(); i.hasNext(); ) {
            final RevisionRanges range = (RevisionRanges) i.next();
            if (rangesBuffer.length() > 0) {
                rangesBuffer.append(", ");
            }
            // A start above 0 is lowered by one; a start of 0 stays 0; a null start passes through
            // as null. For example, the range (5, 7) becomes the SVN range 4-7.
            final SVNRevision startSvnRevision = range.getStart() != null ? RevisionSpec.fromNullable(range.getStart().intValue() > 0 ? new Long(range.getStart().longValue() - 1) : new Long(0)) : RevisionSpec.fromNullable(range.getStart());
            final SVNRevision endSvnRevision = RevisionSpec.fromNullable(range.getEnd());
            // A reverse merge swaps the bounds, so (5, 7) is sent as 7-4.
            final SVNRevision startRangeSvnRevision = reverseMerge ? endSvnRevision : startSvnRevision;
            final SVNRevision endRangeSvnRevision = reverseMerge ? startSvnRevision : endSvnRevision;
            final SvnRevisionRange svnRange = SvnRevisionRange.create(startRangeSvnRevision, endRangeSvnRevision);
            svnRanges.add(svnRange);
            rangesBuffer.append(startRangeSvnRevision);
            rangesBuffer.append("-");
            rangesBuffer.append(endRangeSvnRevision);
            startRevision = Math.min(startRevision, Math.min(startSvnRevision.getNumber(), endSvnRevision.getNumber()));
            endRevision = Math.max(endRevision, Math.max(startSvnRevision.getNumber(), endSvnRevision.getNumber()));
        }
        LOG.fine("Merge from " + target + " ranges " + rangesBuffer + " to " + workingDir + " (depth=" + merge + ",ignoreAncestry=" + includeAncestry + ",recordOnly=" + recordOnly + ",force=" + simpleMerge + ",dryRun=" + dryRun + ";reversed=" + reverseMerge + ";extendedMerge=" + extendedMergeCallback + ")");
        // Dry-run branch, used only when a collector is given. It builds a repository cache for
        // the target URL, starts a fresh MergeLogger, and sets up the collector with it before the
        // dry merge runs.
        if (dryMergeCallback != null) {
            Diagnostics.check(dryRun);
            final RepositoryCache cache = logCacheStore.createCache(targetUrl, targetUrl, repository, windowManager, true, true, true);
            try {
                // The new logger goes into the static slot, where a later extended merge in the
                // else-if branch picks it up instead of creating its own.
                currentMerge = MergeLogger.create();
                currentMerge.start();
                dryMergeCallback.setup(cache, repository, session, applyOptions, currentMerge);
                currentMerge.begin(workingCopy.toFile(), target, rangesBuffer.toString(), merge, includeAncestry, recordOnly, simpleMerge, true, false, repository, cache);
            } catch (FileNotFoundException e) {
                throw new OfflineException(e);
            }
            // The logger's debug log is registered with the global dispatcher for the duration of
            // the merge. It is removed again in the finally block whatever the outcome.
            LogDispatcher.getInstance().addLog(currentMerge.getDebugLog());
            try {
                final SVNExtendedMergeClient mergeClient = repository.newMergeClient(new MergeEventFilter(eventHandler));
                mergeClient.setMergeOptions(diffOptions);
                SVNExtendedDryMergeDescription ed;
                // If the first dry merge fails, handleMixedRevisions either rethrows or updates
                // the working copy to one revision. The dry merge is then retried once, and a
                // second failure propagates.
                try {
                    ed = mergeClient.doExtendedDryMerge(targetUrl.toUrl(), RevisionSpec.fromNullable(target.getRevision()), svnRanges, workingDir, SvnDepthConverter.toSvnDepth(merge), !includeAncestry, simpleMerge, recordOnly, dryMergeCallback);
                } catch (SVNException e) {
                    handleMixedRevisions(e, workingCopy, context, repository, runner, fileEventListener, windowManager);
                    ed = mergeClient.doExtendedDryMerge(targetUrl.toUrl(), RevisionSpec.fromNullable(target.getRevision()), svnRanges, workingDir, SvnDepthConverter.toSvnDepth(merge), !includeAncestry, simpleMerge, recordOnly, dryMergeCallback);
                }
                outResult.setValue(ed);
            } finally {
                final boolean postMerge;
                // && binds tighter than ||, so post-processing runs when changes were flagged, or
                // when adds were flagged while dryMergeProcess is false. For example, adds only
                // with dryMergeProcess true skips it.
                if (dryMergeCallback.hasChangesFlag() || dryMergeCallback.hasAddsFlag() && !dryMergeProcess) {
                    postMerge = dryMergeCallback.run(currentMerge.getDebugLog());
                } else {
                    currentMerge.getDebugLog().logFine(SVNLogType.DEFAULT, "No further processing required.");
                    postMerge = false;
                }
                try {
                    LogDispatcher.getInstance().removeLog(currentMerge.getDebugLog());
                    currentMerge.finish("preview", postMerge, windowManager);
                } finally {
                    // The Preconditions exception is thrown only after the logger is finished and
                    // unregistered. Because it comes from finally, it replaces any exception
                    // already in flight from the dry merge.
                    if (postMerge) {
                        throw new Preconditions();
                    }
                }
            }
        } else if (extendedMergeCallback != null) {
            Diagnostics.check(!dryRun);
            Diagnostics.checkNotNull(resultSink);
            final SVNExtendedMergeClient mergeClient = repository.newMergeClient(new MergeEventFilter(eventHandler));
            mergeClient.setMergeOptions(diffOptions);
            mergeClient.setExtendedMergeEventHandler(new MergeEventReporter(resultSink, context, labelProvider));
            try {
                // The logger is restarted rather than recreated, so the preview and the merge
                // share one MergeLogger instance.
                currentMerge.start();
            } catch (FileNotFoundException e) {
                throw new OfflineException(e);
            }
            LogDispatcher.getInstance().addLog(currentMerge.getDebugLog());
            try {
                extendedMergeCallback.logScheduledCommands();
                final SVNExtendedDryMergeDescription ed = (SVNExtendedDryMergeDescription) outResult.getValue();
                // The copy tasks scheduled by the callback are attached to the stored dry-run
                // description before the merge applies it.
                ed.setCopyTasks(extendedMergeCallback.getCopyTasks());
                mergeClient.doExtendedMerge(targetUrl.toUrl(), RevisionSpec.fromNullable(target.getRevision()), svnRanges, workingDir, SvnDepthConverter.toSvnDepth(merge), !includeAncestry, simpleMerge, recordOnly, extendedMergeCallback, true, ed);
            } finally {
                LogDispatcher.getInstance().removeLog(currentMerge.getDebugLog());
                currentMerge.finish("merge", false, windowManager);
            }
        } else {
            // The plain branch is used by every call without either callback. It performs a
            // single-source merge of all converted ranges, with dryRun deciding whether the
            // working copy changes.
            final SvnMerge diffOperation = svnOperationFactory.createMerge();
            diffOperation.setMergeOptions(diffOptions);
            diffOperation.setSource(SvnTarget.fromURL(targetUrl.toUrl(), RevisionSpec.fromNullable(target.getRevision())), false);
            for (Iterator i = svnRanges.iterator(); i.hasNext(); ) {
                final SvnRevisionRange range = (SvnRevisionRange) i.next();
                diffOperation.addRevisionRange(range);
            }
            diffOperation.addTarget(SvnTarget.fromFile(workingDir));
            diffOperation.setDepth(SvnDepthConverter.toSvnDepth(merge));
            diffOperation.setIgnoreAncestry(includeAncestry);
            diffOperation.setForce(simpleMerge);
            diffOperation.setDryRun(dryRun);
            diffOperation.setRecordOnly(recordOnly);
            diffOperation.run();
        }
    }

    @SneakyThrows
    private static void handleMixedRevisions(SVNException e, RepositoryLocation workingCopy, StatusResolver context, Repository repository, ViewContext runner, FileEventListener listener, DialogHost windowManager) throws SVNException {
        SVNException currentException = e;
        // The mixed-revision code may be wrapped in outer SVNExceptions, so the innermost one in
        // the cause chain is the one checked.
        while (currentException.getCause() instanceof SVNException) {
            currentException = (SVNException) currentException.getCause();
        }
        // For any other error code, the original outer exception is rethrown unchanged.
        if (currentException.getErrorMessage().getErrorCode() != SVNExtendedMergeErrorCode.EXT_MERGE_WC_MIXED_REV) {
            throw e;
        }
        // One-element arrays let MixedRevisionProbe hand its results back from inside the status
        // scan.
        final long[] maxRevision = { 0 };
        final boolean[] locallyAdded = { false };
        final File localRoot = workingCopy.toFile();
        final MixedRevisionProbe probe = new MixedRevisionProbe(maxRevision, locallyAdded);
        StatusScanner.collectStatus(localRoot, false, Depth.INFINITY, probe, repository, StatusFlags.NONE);
        final long revision = maxRevision[0];
        // Declining the dialog ends the operation with a Preconditions exception, and no update
        // runs.
        final boolean update = DialogHelper.askQuestion("xMerge", "Do you want to update to revision " + revision + "?", "Your working copy is in mixed revision state. xMerge requires to be at a clean revision.", "Update", locallyAdded[0], windowManager);
        if (!update) {
            throw new Preconditions();
        }
        final ProgressOperation session = runner.createProgress(ViewSpec.create(UiStrings2.appendEllipsis("xMerge - updating to revision " + revision)));
        boolean success = false;
        String errorMessage = null;
        try {
            final SvnOperationFactory svnOperationFactory = repository.newOperationFactory(new EdtEventHandler(new UpdateProgress(session, context)));
            final SvnUpdate operation = svnOperationFactory.createUpdate();
            operation.addTarget(SvnTarget.fromFile(localRoot));
            // The update targets the highest revision recorded during the scan, at infinite depth
            // from the working-copy root.
            operation.setRevision(SVNRevision.create(maxRevision[0]));
            operation.setDepth(SVNDepth.INFINITY);
            operation.run();
            success = true;
        } catch (SVNException error) {
            errorMessage = error.getMessage();
            throw error;
        } finally {
            // Whatever the outcome, the progress session is finished with the error message or
            // success. An onRemove event for the working copy is also fired, and then an update
            // error propagates.
            session.finish(errorMessage, success);
            final FileEvent fileEvent = new FileEvent();
            fileEvent.setLocation(workingCopy);
            listener.onRemove(fileEvent);
        }
    }

    private RevisionRangeMerge(RepositoryLocation workingCopy, StatusResolver context, UrlRevision target, List ranges, Depth merge, boolean includeAncestry, SVNDiffOptions diffOptions, boolean recordOnly, boolean reverseMerge, boolean simpleMerge, DryMergePathCollector options, boolean process, ValueHolder resultHolder, LogCacheStore sessionFactory, RepositoryUrlFormatter labelProvider, ViewContext runner, FileEventListener fileEventListener, DialogHost windowManager, FormStateStore formContext) {
        super();
        if (ranges == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (formContext == null) {
            throw new IllegalArgumentException("Argument 18 for @NotNull parameter must not be null");
        }
        this.workingCopy = workingCopy;
        this.context = context;
        this.target = target;
        this.recordOnly = recordOnly;
        this.force = simpleMerge;
        this.postMerge = options;
        this.alwaysProcess = process;
        this.sessionFactory = sessionFactory;
        this.progressListener = labelProvider;
        this.jobRunner = runner;
        this.refresher = fileEventListener;
        this.parentWindow = windowManager;
        this.onSuccess = formContext;
        // The ranges are copied into a new list, so later changes to the caller's list do not
        // affect this operation or describe().
        this.ranges = new ArrayList(ranges);
        this.depth = merge;
        this.ignoreAncestry = includeAncestry;
        this.diffOptions = diffOptions;
        this.reversed = reverseMerge;
        this.resultHolder = resultHolder;
    }

    private final RepositoryLocation workingCopy;

    /**
     * Carries the extended dry-run description from preview to the operation that preview returns.
     * That operation casts the value back in the extended merge branch.
     */
    private final ValueHolder resultHolder;

    private final StatusResolver context;

    private final UrlRevision target;

    private final boolean recordOnly;

    private final DryMergePathCollector postMerge;

    private final boolean force;

    private final boolean alwaysProcess;

    private final LogCacheStore sessionFactory;

    private final ViewContext jobRunner;

    private final FileEventListener refresher;

    private final DialogHost parentWindow;

    private final FormStateStore onSuccess;

    private final List ranges;

    private final Depth depth;

    private final boolean ignoreAncestry;

    private final SVNDiffOptions diffOptions;

    private final boolean reversed;

    private final RepositoryUrlFormatter progressListener;

    /**
     * A single static slot shared by every instance. It is assigned only in the dry-run branch and
     * read again in the extended merge branch.
     */
    private static MergeLogger currentMerge;
}
