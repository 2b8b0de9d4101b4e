/*
 * Merges the difference between two repository URLs, each at its own revision, into a working
 * copy. The settings come from a RepositoryPatchSettings value. preview pins any open revision to
 * the latest one, runs a dry run, and returns a new UrlPairMerge with the resolved settings.
 * execute runs the real merge and clears the form state afterwards. Both go through doMerge, which
 * uses a separate runner for 1.7-format working copies.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.io.File;
import java.util.ArrayList;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.internal.wc2.SvnWcGeneration;
import org.tmatesoft.svn.core.internal.wc2.ng.SvnNgMerge;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class UrlPairMerge extends MergeOperation {
    /**
     * A given revision is returned unchanged, so 120 stays 120. Only a null revision causes a
     * repository query for the latest revision of the URL.
     */
    public static Long resolveRevision(RepositoryUrl url, Long revision, RepositoryOpener opener) throws SVNException {
        if (revision != null) {
            return revision;
        }
        return new Long(RepoQueries.fetchLatestRevision(url, opener));
    }

    public static String formatRevision(Long revision) {
        // For example, 120 formats as "r120" and null as "HEAD".
        return revision != null ? "r" + revision.longValue() : "HEAD";
    }

    public UrlPairMerge(RepositoryLocation workingCopy, RepositoryPatchSettings spec, boolean simpleMerge, boolean force, FormStateStore formContext) {
        super();
        if (formContext == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.workingCopy = workingCopy;
        this.mergeSpec = spec;
        // The constructor's simpleMerge value is stored here and reaches doMerge as its
        // simpleMerge argument, where it sets the record-only flag. Ignore-ancestry in doMerge
        // comes from the spec's isRecursive() instead.
        this.ignoreAncestry = simpleMerge;
        this.force = force;
        this.completionHandler = formContext;
    }

    public UrlRevision getTarget() {
        final PatchSpec spec = mergeSpec.getSpec();
        return UrlRevision.ofNullable(spec.getTarget(), spec.getTargetRevision());
    }

    public ResourceConsumer execute(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog session, ApplyOptions options) throws SVNException {
        final SvnOperationFactory svnOperationFactory = repository.newOperationFactory(new MergeEventFilter(resultSink.createHandler(session, options)));
        // dryRun is false, so the working copy is changed. The state store is cleared only if
        // doMerge returns without throwing.
        doMerge(workingCopy, this.mergeSpec, this.ignoreAncestry, force, false, svnOperationFactory);
        resultSink.report(workingCopy.getDisplayPath() + " successfully merged.");
        completionHandler.clearState();
        return null;
    }

    public MergeOutcome preview(Repository repository, ResultSink resultSink, ProgressLog session, ApplyOptions options) throws SVNException {
        final PatchSpec mergeSpec = this.mergeSpec.getSpec();
        // Both sides are resolved against their own URL. For example, a null target revision
        // becomes that URL's current head while a given source revision stays as it is.
        final Long resolvedSourceRevision = resolveRevision(mergeSpec.getSource(), mergeSpec.getSourceRevision(), repository);
        final Long resolvedTargetRevision = resolveRevision(mergeSpec.getTarget(), mergeSpec.getTargetRevision(), repository);
        final RepositoryPatchSettings resolvedSpec = new RepositoryPatchSettings(new PatchSpec(mergeSpec.getSource(), resolvedSourceRevision, mergeSpec.getTarget(), resolvedTargetRevision, mergeSpec.getDepth(), mergeSpec.isRecursive()), this.mergeSpec.getDiffOptions());
        final SvnOperationFactory svnOperationFactory = repository.newOperationFactory(new MergeEventFilter(resultSink.createHandler(session, options)));
        doMerge(workingCopy, resolvedSpec, this.ignoreAncestry, force, true, svnOperationFactory);
        // The returned operation reuses the resolved spec, so executing it merges the exact
        // revisions shown in the preview even if the head moves later. The outcome carries an
        // empty entry list, no result and no merge-info set, and its final flag is true.
        return new MergeOutcome(new UrlPairMerge(workingCopy, resolvedSpec, ignoreAncestry, force, completionHandler), new ArrayList(), null, null, true);
    }

    public String describe() {
        final RepositoryLabels repositoryNames = RepositoryLabels.INSTANCE;
        final PatchSpec mergeSpec = this.mergeSpec.getSpec();
        // When both URLs are equal, the URL is printed once followed by both revisions. For
        // example: the URL, " r10 - ", then " r20". Otherwise each URL is formatted with its own
        // revision.
        if (mergeSpec.getSource().equals(mergeSpec.getTarget())) {
            return repositoryNames.format(mergeSpec.getSource()) + " " + UrlPairMerge.formatRevision(mergeSpec.getSourceRevision()) + " - " + " " + UrlPairMerge.formatRevision(mergeSpec.getTargetRevision());
        } else {
            return repositoryNames.format(mergeSpec.getSource(), mergeSpec.getSourceRevision()) + " - " + repositoryNames.format(mergeSpec.getTarget(), mergeSpec.getTargetRevision());
        }
    }

    private static void doMerge(RepositoryLocation workingCopy, RepositoryPatchSettings spec, boolean simpleMerge, boolean force, boolean dryRun, SvnOperationFactory svnOperationFactory) throws SVNException {
        final PatchSpec mergeSpec = spec.getSpec();
        final SVNURL source = mergeSpec.getSource().toUrl();
        final SVNURL target = mergeSpec.getTarget().toUrl();
        final SVNRevision sourceRevision = SvnTask.toRevision(mergeSpec.getSourceRevision());
        final SVNRevision targetRevision = SvnTask.toRevision(mergeSpec.getTargetRevision());
        final File workingDir = workingCopy.toFile();
        final boolean recursive = mergeSpec.isRecursive();
        LOG.fine("Merge from " + mergeSpec.getSource() + " (" + mergeSpec.getSourceRevision() + ") and " + mergeSpec.getTarget() + " (" + mergeSpec.getTargetRevision() + ") to " + workingDir + "(depth=" + mergeSpec.getDepth() + ",ignoreAncestry=" + recursive + ",recordOnly=" + simpleMerge + ",force=" + force + ",dryRun" + dryRun + ")");
        final SvnMerge diffOperation = svnOperationFactory.createMerge();
        diffOperation.setMergeOptions(spec.getDiffOptions());
        diffOperation.setSources(SvnTarget.fromURL(source, sourceRevision), SvnTarget.fromURL(target, targetRevision));
        diffOperation.addTarget(SvnTarget.fromFile(workingDir));
        diffOperation.setDepth(SvnDepthConverter.toSvnDepth(mergeSpec.getDepth()));
        // Ignore-ancestry takes the spec's recursive flag, and record-only takes the simpleMerge
        // argument, matching the values in the log line above.
        diffOperation.setIgnoreAncestry(recursive);
        diffOperation.setForce(force);
        diffOperation.setDryRun(dryRun);
        diffOperation.setRecordOnly(simpleMerge);
        // A working copy detected as the 1.7 generation goes through runTwoSources; every other
        // generation uses the operation's own run().
        if (SvnOperationFactory.detectWcGeneration(workingDir, true) == SvnWcGeneration.V17) {
            runTwoSources(diffOperation, svnOperationFactory);
        } else {
            diffOperation.run();
        }
    }

    /**
     * SVNKit 1.10 finds no runner for a merge of two sources into a 1.7 working copy (its two-source
     * runner asks for the revision ranges of the single source, which is not set), so the runner is
     * called directly, as the operation factory would.
     */
    private static void runTwoSources(SvnMerge merge, SvnOperationFactory factory) throws SVNException {
        final SvnNgMerge runner = new SvnNgMerge();
        runner.reset(SvnWcGeneration.V17);
        // The working-copy context takes the factory's options and event handler, so merge events
        // reach the same MergeEventFilter as in the other path.
        final SVNWCContext context = new SVNWCContext(factory.getOptions(), factory.getEventHandler());
        runner.setWcContext(context);
        try {
            runner.run(merge);
        } finally {
            // The context opened here is closed even when the merge throws.
            context.close();
        }
    }

    private final RepositoryLocation workingCopy;

    private final RepositoryPatchSettings mergeSpec;

    private final boolean ignoreAncestry;

    private final boolean force;

    private final FormStateStore completionHandler;
}
