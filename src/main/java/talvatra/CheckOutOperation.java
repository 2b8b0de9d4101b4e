package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.svn.status.StatusScanner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.sqljet.core.internal.SqlJetPagerJournalMode;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCheckout;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUpdate;

/**
 * Checks out a repository URL into a local directory.
 */
public final class CheckOutOperation implements CommandFactory {

    /**
     * Selected URL as source and the ancestor up to which parents get empty-depth check outs; both
     * equal means a plain check out.
     */
    private final PathPair paths;
    private final Long revision;
    private final File target;
    private final boolean recursive;
    private final Depth depth;

    /**
     * Determines the URLs to check out for the given source URL and passes them to the callback. If a layout maps the
     * source to a different enclosing URL, the user is asked whether to check out the source together with its
     * non-recursive parents up to that URL.
     *
     * @param source       The source path on the repository.
     * @param fullRoot     The full root path of the repository.
     * @param registry     The layout registry for finding layouts.
     * @param dialogHost   The dialog host.
     * @param callback     The callback to use for returning the result ({@link PathPair}).
     */
    public static void confirmCheckOut(@NotNull RepositoryUrl source,
                                       @Nullable RepositoryUrl fullRoot,
                                       @NotNull LayoutRegistry registry,
                                       @NotNull DialogHost dialogHost,
                                       @NotNull ObjectSink callback) {

        // Search by exact layout first; the path-based lookup against the full root is only the
        // fallback.
        TagBranchLayout repositoryLayout = registry.findLayout(source, false);
        if (repositoryLayout == null) {
            repositoryLayout = registry.findLayoutByPath(source, fullRoot);
        }
        if (repositoryLayout == null) {
            // Without any layout there is no enclosing URL to offer, so the source is checked out
            // alone.
            callback.accept(new PathPair(source, source));
            return;
        }

        final RepositoryUrl trunk;
        if (!repositoryLayout.hasLayout()) {
            // A layout with no trunk/branch structure maps the source to the layout root.
            trunk = !repositoryLayout.getRoot().equals(source) ? repositoryLayout.getRoot() : source;
        } else {
            LayoutPaths layoutPaths = repositoryLayout.getMatcher();
            LayoutLocation location = layoutPaths.classify(source);
            // A source outside every trunk, branch or tag location falls back to a plain check
            // out.
            if (location == null) {
                callback.accept(new PathPair(source, source));
                return;
            }

            trunk = layoutPaths.toTrunkUrl(location);
        }

        // Asking is pointless when the source already is the enclosing URL.
        if (trunk.equals(source)) {
            callback.accept(new PathPair(source, source));
            return;
        }

        // The answer reaches the callback only via the dialog listener, so the callback may run
        // after this method returns.
        TwoChoiceDialog.create(CheckOutTexts.getProjectCheckOutTitle(),
                CheckOutTexts.getParentCheckOutQuestion(),
                CheckOutTexts.getSubdirectoryWarning(source.getDecodedUrl(), trunk.getDecodedUrl()),
                "Yes", "No", true, false, dialogHost)
                .open(new SwitchConfirmCallback(callback, source, trunk, registry));
    }

    /**
     * Returns true if the source of the given path pair has no layout or is no location within its layout.
     *
     * @param paths The path pair.
     * @param registry The layout registry.
     * @return False if the paths differ or the source is a location in its layout.
     */
    public static boolean needsCheckOut(@NotNull PathPair paths,
                                        LayoutRegistry registry) {
        RepositoryUrl repository = paths.getSource();
        // A pair that already spans parents was confirmed before and needs no further check.
        if (paths.isChanged()) {
            return false;
        }

        TagBranchLayout repositoryLayout = registry.findLayout(repository, false);
        // True when no layout is known or the layout exists but the URL lies outside its
        // locations.
        return repositoryLayout == null || (repositoryLayout.hasLayout() && repositoryLayout.getMatcher().classify(repository) == null);
    }

    /**
     * Determines if the given URL is ok for checking out. If the URL is already a layout path the check out is always ok.
     * For the repository root and for sub paths containing a trunk directory the user has to confirm the check out.
     *
     * @param repository The repository to check.
     * @param repositoryUrl URL to check out.
     * @param registry The layout registry.
     * @param dialogHost The error context.
     * @param context    The application context to do SVN calls with.
     * @return true if everything is ok and false if the user has rejected the check out.
     */
    public static boolean confirmTrunkPath(
            SVNRepository repository,
            RepositoryUrl repositoryUrl,
            LayoutRegistry registry,
            DialogHost dialogHost,
            SvnOperationFactory context) throws SVNException {
        PathPair paths = new PathPair(repositoryUrl, repositoryUrl);
        if (!needsCheckOut(paths, registry)) {
            return true;
        }

        // Root check outs get their own question since they pull in every trunk, branch and tag.
        boolean isRoot = repositoryUrl.equals(RepositoryUrl.fromUrl(repository.getRepositoryRoot(true)));
        if (isRoot) {
            if (!DialogHelper.askQuestion(CheckOutTexts.getProjectCheckOutTitle(),
                    CheckOutTexts.getWholeRepositoryWarning(),
                    CheckOutTexts.getProjectOnlyHint(),
                    CheckOutTexts.getCheckOutCaption(),
                    true,
                    dialogHost)) {
                return false;
            }
        } else {
            List<?> repositoryEntries = RepoQueries.listEntries(repositoryUrl, SVNRevision.HEAD, context);
            boolean containsTrunk = false;
            for (Iterator<?> it = repositoryEntries.iterator(); it.hasNext(); ) {
                SVNDirEntry entry = (SVNDirEntry) it.next();
                String name = SVNPathUtil.tail(entry.getRelativePath());
                // The listing may include the listed directory itself with an empty tail; skip it.
                if ("".equals(name)) {
                    continue;
                }
                // Matching ignores case, so "Trunk" or "TRUNK" also trigger the question.
                boolean isTrunk = "trunk".equalsIgnoreCase(name);
                containsTrunk |= isTrunk;
            }
            if (containsTrunk) {
                if (!DialogHelper.askQuestion(CheckOutTexts.getProjectCheckOutTitle(),
                        CheckOutTexts.getWholeProjectWarning(repositoryUrl.getPath().getName()),
                        CheckOutTexts.getTrunkHint(),
                        CheckOutTexts.getCheckOutCaption(),
                        true,
                        dialogHost)) {
                    return false;
                }
            }
        }
        return true;
    }

    public CheckOutOperation(@NotNull PathPair paths, Long revision, @NotNull File target, Depth depth, boolean recursive) {
        this.paths = paths;
        this.target = target;
        this.revision = revision;
        this.depth = depth;
        this.recursive = recursive;
    }

    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog progress, ApplyOptions options) throws SVNException {
        RepositoryUrl checkOutUrl = paths.getSource();
        RepositoryUrl upToUrl = paths.getTarget();

        progress.setMessage(CheckOutTexts.getCheckingOutMessage(RepositoryLabels.DEFAULT.getLabel(checkOutUrl)));
        progress.setProgress(0L, 0L);
        log.info("Checking out '" + checkOutUrl + "' (" + revision + ") to " + target + " with non-recursive parents up to " + upToUrl);

        SvnProgressAdapter svnProgressAdapter = new SvnProgressAdapter(progress, options);
        Preconditions.configure(options, recursive);

        SvnOperationFactory context = repository.createOperationFactory(resultSink.createHandler(progress, options, svnProgressAdapter));

        long resultRevision;

        SvnCheckout checkout = context.createCheckout();
        // The status scanner reads the conflicts of Subversion 1.7 working copies.
        checkout.setTargetWorkingCopyFormat(ISVNWCDb.WC_FORMAT_17);
        // PERSIST journal mode keeps the journal file instead of deleting it after each
        // transaction.
        checkout.setSqliteJournalMode(SqlJetPagerJournalMode.PERSIST);
        checkout.setSingleTarget(SvnTarget.fromFile(target));
        checkout.setRevision(SvnTask.toRevision(revision));
        // Equal URLs mean a single check out at the requested depth.
        if (upToUrl.equals(checkOutUrl)) {
            checkout.setSource(SvnTarget.fromURL(checkOutUrl.toUrl(), SvnTask.toRevision(revision)));
            checkout.setDepth(SvnDepthConverter.toSvnDepth(depth));
            resultRevision = checkout.run();
        } else {
            checkout.setSource(SvnTarget.fromURL(upToUrl.toUrl(), SvnTask.toRevision(revision)));
            // The enclosing URL is checked out empty; everything below is pulled in by the updates
            // that follow.
            checkout.setDepth(SVNDepth.EMPTY);
            resultRevision = checkout.run();

            // All later updates are pinned to the revision the first check out produced, even if
            // the request was HEAD, so the parents and the source stay consistent.
            SVNRevision targetRevision = SVNRevision.create(resultRevision);
            java.util.List<RepositoryUrl> toStayEmpty = new ArrayList<>();
            // Collects the parents strictly between source and enclosing URL, nearest first; a
            // non-ancestor would walk past the root, which PathPair's constructor rules out.
            for (RepositoryUrl current = checkOutUrl.getParent(); !current.equals(upToUrl); current = current.getParent()) {
                toStayEmpty.add(current);
            }

            // Reversed so each parent is updated before its children; e.g. for up-to /a and source
            // /a/b/c/d this gives /a/b then /a/b/c.
            Collections.reverse(toStayEmpty);

            File currentLocation = target;
            for (RepositoryUrl current : toStayEmpty) {
                // Extends the local path one level per parent, mirroring the repository nesting.
                currentLocation = new File(currentLocation, current.getPathOrNull());
                SvnUpdate svnUpdate = context.createUpdate();
                svnUpdate.addTarget(SvnTarget.fromFile(currentLocation));
                svnUpdate.setRevision(targetRevision);
                svnUpdate.setDepth(SVNDepth.EMPTY);
                // Sticky empty depth keeps later updates of the parents from filling in their
                // siblings.
                svnUpdate.setDepthIsSticky(true);
                // The parents already exist locally from the step before, so obstructions must be
                // tolerated.
                svnUpdate.setAllowUnversionedObstructions(true);
                svnUpdate.run();
            }

            currentLocation = new File(currentLocation, checkOutUrl.getPathOrNull());
            SvnUpdate svnUpdate = context.createUpdate();
            svnUpdate.addTarget(SvnTarget.fromFile(currentLocation));
            svnUpdate.setRevision(targetRevision);
            // Only the selected URL gets the requested depth.
            svnUpdate.setDepth(SvnDepthConverter.toSvnDepth(depth));
            svnUpdate.setDepthIsSticky(true);
            svnUpdate.setAllowUnversionedObstructions(true);
            svnUpdate.run();
        }

        // Compacts the working copy database after all steps have written to it.
        StatusScanner.vacuumDb(target, repository);

        resultSink.addMessage("Checked out revision " + resultRevision);

        // Check out never supplies a follow-up consumer; the wrappers assert that.
        return null;
    }

    public void checkOut(File target, ViewContext context, Runnable runAfter) {
        WindowServiceContext file = new SingleFileInfo(target, context);
        file.getJobManager().execute(CommandExecution.create(file, new CheckOutThenRunner(this, runAfter), this.getTitle()));
    }

    public void runCheckOut(CommandSession session, ResourceConsumer resourceConsumer) {
        session.execute(new FixedResultStep(this, resourceConsumer), this.getTitle());
    }

    private ViewSpec getTitle() {
        return ViewSpec.create("Check Out", true);
    }

}
