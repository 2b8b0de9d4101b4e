/*
 * Command that switches one working-copy path to another repository URL through the SVN switch
 * API, then reports the resulting revision and marks the target complete. The switch options map
 * onto SvnSwitch settings, except that a non-sticky infinite depth is sent as unknown. When a
 * source node is given, notifyRelocation moves a tag/branch layout root so it follows the switch.
 * After a successful run, the shared form state store is cleared.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSwitch;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class SwitchOperation implements CommandFactory {

    /**
     * Marked nullable, but createCommand calls toFile on it, so it must be set before the command
     * runs.
     */
    private final RepositoryLocation target;
    private final WorkingCopyProject sourceNode;
    private final UrlRevision newLocation;
    private final Long revision;
    private final Depth depth;
    private final boolean depthSticky;
    private final boolean allowObstructions;
    private final boolean includeExternals;
    private final boolean ignoreAncestry;
    private final TagBranchLayout callback;

    private final FormStateStore completion;

    public SwitchOperation(@Nullable RepositoryLocation target,
                           @NotNull UrlRevision newLocation, @Nullable Long revision,
                           Depth depth, boolean depthSticky, boolean allowObstructions, boolean includeExternals, boolean ignoreAncestry,
                           @Nullable WorkingCopyProject sourceNode, @Nullable TagBranchLayout callback,
                           @NotNull FormStateStore completion) {
        this.target = target;
        this.sourceNode = sourceNode;
        this.newLocation = newLocation;
        this.revision = revision;
        this.depthSticky = depthSticky;
        this.depth = depth;
        this.allowObstructions = allowObstructions;
        this.includeExternals = includeExternals;
        this.callback = callback;
        this.ignoreAncestry = ignoreAncestry;
        this.completion = completion;
    }

    public ResourceConsumer createCommand(Repository repository,
                                          ResultSink resultSink,
                                          ProgressMonitor monitor,
                                          ProgressLog progressLog,
                                          ApplyOptions options) throws SVNException {
        log.info("Switch " + this.target + " to " + this.newLocation + " at " + this.revision + "(depth=" + this.depth + ";force=" + this.allowObstructions + ";includeExternals=" + this.includeExternals + ";ignoreAncestry=" + this.ignoreAncestry + ")");

        SvnOperationFactory factory = repository.createOperationFactory(resultSink.forOptions(progressLog, options));
        File file = this.target.toFile();
        // The working-copy info is read before switching, because notifyRelocation needs the old
        // URL.
        SvnInfo info = WorkingCopy.requireInfo(file, repository);
        SVNDepth svnDepth = SvnDepthConverter.toSvnDepth(this.depth);
        // Without stickiness, an infinite depth becomes UNKNOWN, so the switch follows the depth
        // already recorded in the working copy; a sticky request keeps INFINITY.
        if (!this.depthSticky && svnDepth == SVNDepth.INFINITY) {
            svnDepth = SVNDepth.UNKNOWN;
        }

        SvnSwitch ss = factory.createSwitch();
        ss.setSingleTarget( SvnTarget.fromFile(file));
        // The switch URL carries newLocation's own peg revision, while setRevision sets the
        // operative revision; RevisionSpec.fromNullable converts a null revision in either place.
        ss.setSwitchTarget(SvnTarget.fromURL(newLocation.getUrl().toUrl(), RevisionSpec.fromNullable(newLocation.getRevision())));
        ss.setRevision(RevisionSpec.fromNullable(this.revision));
        ss.setDepth(svnDepth);
        ss.setDepthIsSticky(this.depthSticky);
        ss.setAllowUnversionedObstructions(this.allowObstructions);
        // Inverted because the API flag means ignore, not include.
        ss.setIgnoreExternals(!this.includeExternals);
        ss.setIgnoreAncestry(this.ignoreAncestry);
        // run returns the revision the path was switched to, reported as e.g. "src at revision
        // 1234".
        long result = (long) ss.run();
        resultSink.report(this.target.getDisplayPath() + " at revision " + result);
        if (this.sourceNode != null) {
            notifyRelocation(RepositoryUrl.fromUrl(info.getUrl()), this.newLocation.getUrl(), this.callback);
        }
        monitor.complete(this.target);
        // Cleared only after a successful switch; an SVNException thrown earlier leaves the stored
        // state in place.
        this.completion.clearState();

        // Returns no consumer; all the work happens inside this call.
        return null;
    }

    /**
     * Moves a layout's root so it keeps the same relative place after a switch from oldBase to
     * newBase. Nothing changes when there is no layout or no root, when the root is above both
     * URLs, or when it is unrelated to oldBase.
     */
    public static void notifyRelocation(final RepositoryUrl oldBase, final RepositoryUrl newBase, @Nullable TagBranchLayout layout) {
        if (layout != null) {
            RepositoryUrl layoutRoot = layout.getRoot();
            if (layoutRoot != null) {
                // A root above both URLs means the switch stays inside the layout, e.g. root /repo
                // with a switch from /repo/trunk to /repo/branches/b.
                if (layoutRoot.isAncestorOf(oldBase) && layoutRoot.isAncestorOf(newBase)) {
                    return;
                }

                RepositoryUrl newLayoutRoot;
                // E.g. old base /repo/trunk, root /repo/trunk/x and new base /repo/branches/b give
                // /repo/branches/b/x.
                if (oldBase.isAncestorOf(layoutRoot)) {
                    // The current layout URL is below the old base, so we compute
                    // the new layout via the new base URL.
                    newLayoutRoot = newBase.appendPath(Diagnostics.checkNotNull(layoutRoot.getRelativePath(oldBase)));
                } else if (layoutRoot.isAncestorOf(oldBase)) {
                    // Find new layout root from switch target URL (newBase) based on
                    // distance to switch source URL (oldBase).
                    RepositoryUrl curOldBase = oldBase;
                    RepositoryUrl curNewBase = newBase;
                    // Walks both URLs up one level at a time until the old side reaches the root,
                    // e.g. old /repo/trunk/a, root /repo/trunk and new /repo2/b/c give /repo2/b
                    // after one step; if the new URL runs out of parents first, the result is null
                    // and the root stays unchanged.
                    while (curNewBase != null && !curOldBase.equals(layoutRoot)) {
                        curOldBase = Diagnostics.checkNotNull(curOldBase.getParent());
                        curNewBase = curNewBase.getParent();
                    }
                    newLayoutRoot = curNewBase;
                } else {
                    return;
                }

                if (newLayoutRoot != null) {
                    layout.setRoot(newLayoutRoot);
                }
            }
        }
    }

}
