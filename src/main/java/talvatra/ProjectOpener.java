/*
 * Opens a working-copy project as an SvnTask. doRun registers tag/branch layouts for the project
 * roots, scans the working copies and lets the user resolve invalid roots. It then upgrades
 * old-format copies, rebuilds the stored change sets, schedules the repository scan and posts
 * network-share warnings. When opening is abandoned, doRun returns early after queuing a close or
 * remove Runnable through SwtThreads.runNowOrAsync. Those Runnables, ScanResultProvider and
 * NetworkShareWarning read this opener's package-visible fields. upgradeWorkingCopies is static,
 * so it can run outside opening.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminAreaFactory;
import org.tmatesoft.svn.core.wc.ext17.SvnCleaner;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUpgrade;

import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.StatusScanner;

public final class ProjectOpener extends SvnTask
{
    /**
     * Read once when the class loads, with default true; when false, doRun posts no network-share
     * warnings.
     */
    private static final boolean warnForNetworkShares = SystemProperties.getPrefixedBoolean("project.warnForNetworkShares", true);

    /**
     * Shared by upgradeWorkingCopies and doRun for log lines about metadata format, upgrades and
     * metadata checks.
     */
    static final Logger3 SCAN_LOG = LoggerFactory3.getLogger("talvatra.project.scan");

    /**
     * Read by CloseProjectTask, CloseProjectAfterRootMissing and ProjectRootAction to reach the
     * workspace. doRun also passes it to upgradeWorkingCopies as the RunnerFactory for per-root
     * progress entries.
     */
    final ProjectView projectActions;
    private final ProjectWorkingCopies workingCopies;
    private final Runnable onOpened;
    private final ProjectScanner projectRunner;
    private final WorkingCopyProject project;
    private final ProjectPreferences projectPreferences;
    private final LayoutRegistry bookmarks;
    private final ProjectRef settingsStore;
    /**
     * The workspace, rootFilter and progressSink fields are read by ScanResultProvider to build
     * the scan's LocationRevealListener.
     */
    final ChangeCallback workspace;
    final StatusTreeBrowser progressSink;
    final RepositoryLocation rootFilter;

    /**
     * Supplies the dialog host for the superclass and ProjectRootDialog, and the view model used
     * to read the stored change sets.
     */
    final ViewContext viewContext;

    final NotificationManager notifications;

    /**
     * checkProjectRoots looks the project up here, and ProjectRootAction removes projects from it.
     */
    final ProjectList projects;

    public ProjectOpener(@NotNull SessionRepositoryProvider repository, Runnable onOpened, ProjectScanner projectTask, WorkingCopyProject project, final ProjectView projectView, ProjectWorkingCopies workingCopyTask,
                         ProjectPreferences store, RepositoryLocation rootLocation, LayoutRegistry bookmarkCollector, ProjectList projects, ProjectRef svnClientManager, final ViewContext viewContext,
                         final ChangeCallback changeAwaiter, final StatusTreeBrowser scanProgressObserver, final NotificationManager notificationCollector)
    {
        // viewContext must be non-null, because its dialog host is read before any field is
        // stored.
        super(repository, viewContext.getDialogHost());
        this.onOpened = onOpened;
        this.projectRunner = projectTask;
        this.project = project;
        this.projectActions = projectView;
        this.workingCopies = workingCopyTask;
        this.projectPreferences = store;
        this.rootFilter = rootLocation;
        this.bookmarks = bookmarkCollector;
        this.projects = projects;
        this.settingsStore = svnClientManager;
        this.viewContext = viewContext;
        this.workspace = changeAwaiter;
        this.progressSink = scanProgressObserver;
        this.notifications = notificationCollector;
    }

    /**
     * Returns true at once for an empty list, and false when the user declines. Otherwise it
     * returns true after every root is upgraded and checked and the working copies are refreshed.
     * An SVNException from one root stops the loop and propagates, so later roots are left as they
     * were.
     */
    public static boolean upgradeWorkingCopies(List roots, ProjectWorkingCopies workingCopyTask, RunnerFactory runnerFactory, Repository facade, LocationSet invalidator, ProgressLog
            progressLogger, DialogHost dialogHost) throws SVNException
    {
        if (roots.isEmpty())
        {
            return true;
        }

        final String infoText;
        final StringBuilder message = new StringBuilder();
        // The wording depends on the count. One root is named inline; several are listed one per
        // line. For roots A and B the list reads "A,\nB." with a comma only between entries.
        if (roots.size() == 1)
        {
            //i18n
            infoText = "The working copy needs to be upgraded to Subversion 1.7 format.";

            //i18n
            message.append("The working copy at ");
            message.append(roots.get(0));
            message.append(" has old format.");
            message.append(" To use the working copy with TalvaTra ");
            message.append(AppContext3.getVersionInfo().getVersion());
            message.append(" it needs to be upgraded now.");
        }
        else
        {
            //i18n
            infoText = "The working copies need to be upgraded to Subversion 1.7 format.";

            //i18n
            message.append("The following working copies are in the old format:\n\n");

            for (final Iterator it = roots.iterator(); it.hasNext();)
            {
                message.append(((File) it.next()).toString());
                if (it.hasNext())
                {
                    message.append(",\n");
                }
            }
            message.append(".\n\n");
            message.append(" To use these working copies with TalvaTra ");
            message.append(AppContext3.getVersionInfo().getVersion());
            message.append(" they need to be upgraded now.");
        }
        message.append("\n\nUpgrading a working copy is independent of the server, i.e. you can for example have an SVN 1.7 working copy accessing SVN 1.6 servers.");
        message.append("\n\nNote, however, that you can't access upgraded working copies with SVN 1.6 (and older) clients anymore.");

        //i18n
        if (!DialogHelper.askQuestion("Project", infoText, message.toString(), "Upgrade", false, dialogHost))
        {
            return false;
        }

        // Each root gets its own progress runner, titled with the absolute path, which is finished
        // in the finally block whether the upgrade succeeds or throws.
        for (final Iterator it = roots.iterator(); it.hasNext();)
        {
            final File root = (File) it.next();

            //i18n
            final EventReporter runner = runnerFactory.createRunner(ViewSpec.create(UiStrings2.appendEllipsis("Upgrade " + root.getAbsolutePath())));
            boolean ok = false;
            String errorMessage = null;
            try
            {
                final SessionContext context = workingCopyTask.getSessionContext();
                final EdtEventHandler upgradeListener = new EdtEventHandler(new SvnEventListener(runner, context));
                final List upgradedFiles = new ArrayList();
                // UpgradeEventHandler fills upgradedFiles with every file reported with the
                // UPGRADE action, so the check loop below knows which directories to clean.
                final UpgradeEventHandler handler = new UpgradeEventHandler(upgradedFiles, upgradeListener);
                // close the working copy database before upgrading
                facade.getWcContext().getDb().close();
                SCAN_LOG.info("Upgrading " + root);
                final SvnOperationFactory svnOperationFactory = facade.createOperationFactory(handler);
                final SvnUpgrade svnUpgrade = svnOperationFactory.createUpgrade();
                svnUpgrade.addTarget(SvnTarget.fromFile(root));
                svnUpgrade.run();
                // ok is set once the upgrade itself has run, before the metadata checks.
                ok = true;

                final CommandContext commandContext = CommandContext.createSimple(context, runner);

                boolean partiallyInconsistent = false;

                // Runs SvnCleaner with FIX_PROBLEMS on each upgraded file, vacuums its database
                // and collects whether the cleaner found inconsistencies.
                for (final Iterator it2 = upgradedFiles.iterator(); it2.hasNext();)
                {
                    final File file = (File) it2.next();

                    SCAN_LOG.info("Checking working copy metadata for " + file);

                    final CleanerHandler cleanerExtensionHandler = new
                            CleanerHandler(file, workingCopyTask.getSessionContext(),
                                    commandContext, progressLogger);
                    final SvnCleaner cleaner = new SvnCleaner(file, null, SvnCleaner.CleanerAction.FIX_PROBLEMS, cleanerExtensionHandler,
                            svnOperationFactory.getAuthenticationManager(), svnOperationFactory.getOptions(), ISVNCanceller.NULL);
                    try
                    {
                        cleaner.runClean();
                    }
                    catch (SVNException e)
                    {
                        // Only WC_CORRUPT leaves this loop, wrapped in an Error so it is not
                        // caught by the SVNException handler below. Other cleaner errors are
                        // dropped and checking continues with the next file.
                        if (e.getErrorMessage().getErrorCode() == SVNErrorCode.WC_CORRUPT)
                        {
                            throw new Error(e);
                        }
                    }
                    finally
                    {
                        // Disposed in finally so the cleaner is released even when runClean
                        // throws.
                        cleaner.dispose();
                    }
                    StatusScanner.vacuumDb(file, facade);

                    // The OR keeps the flag set once any file is inconsistent. With three files
                    // where only the second has problems, the flag ends true and the warning below
                    // appears once.
                    partiallyInconsistent |= cleanerExtensionHandler.hasInconsistencies();
                }

                if (partiallyInconsistent)
                {
                    //i18n

                    DialogHelper.showWarningAndWait("Upgrade", "Working copy inconsistencies have been detected on upgrade.",
                            "On upgrade, TalvaTra checks the working copy for certain kinds of inconsistencies." +
                                    " Those which are detected have been repaired." +
                                    " There may still be undetected problems, which may result in various kinds of failures." +
                            " Hence, we recommend to perform a fresh Check Out of the working copy as soon as possible.",
                    false
                    , dialogHost);
                }
            }
            catch (SVNException e)
            {
                // The message is recorded so finish reports the failure, then rethrown so the
                // remaining roots are skipped.
                errorMessage = e.getMessage();
                throw e;
            }
            finally
            {
                runner.finish(errorMessage, ok);
            }
        }

        // Refreshes all roots after upgrading so the upgraded metadata is picked up, and has the
        // views list the working copies anew, as the same selection now holds them.
        workingCopyTask.refresh(workingCopyTask.getRoots(), facade, invalidator, new ArrayList(), new ArrayList());
        workingCopyTask.finish();
        return true;
    }

    /**
     * Returns null on every path. An early return means opening stopped and a close or remove has
     * been queued on the SWT thread. A normal return means the scan was scheduled and warnings
     * were posted.
     */
    @Override
    protected ResourceConsumer doRun(Repository conn, ProgressLog progress, ApplyOptions options) throws SVNException
    {
        SCAN_LOG.info("Opening " + this.project);

        // Stored change sets are read before the scan; when null, setChangeSets is not called
        // below.
        final ChangeSetList changeSets = this.project.getChangeSets(this.viewContext.getViewModel());
        // Both lists are filled by scan. invalid holds message strings read by checkProjectRoots,
        // and roots holds Files that upgradeWorkingCopies treats as needing an upgrade.
        final ArrayList roots = new ArrayList();
        final ArrayList invalid = new ArrayList();

        // Layouts are registered before the scan: the transactions pane, attached once the project
        // is open, watches a working copy under its layout's root once that is known.
        for (Iterator it = this.project.getRoots().iterator(); it.hasNext();)
        {
            final File root = (File) it.next();

            // The format is only logged; failing to read it does not stop opening.
            try
            {
                SCAN_LOG.info("Working copy format is " + SVNAdminAreaFactory.checkWC(root, false) + ".");
            }
            catch (SVNException e)
            {
                SCAN_LOG.info("Could not determine working copy metadata version.");
            }

            RepositoryUrl workingCopyUrl;
            RepositoryUrl kit;
            try
            {
                workingCopyUrl = WorkingCopy.requireUrl(root, conn);
                kit = WorkingCopy.requireRepositoryRoot(root, conn);
            }
            catch (SVNException e)
            {
                // roots whose URLs can't be determined get no layout
                continue;
            }

            // A null layout is skipped, and a layout already in the list is not added again.
            final TagBranchLayout bookmark = this.bookmarks.getOrCreateLayout(workingCopyUrl, false, kit);
            if (bookmark != null && !this.bookmarks.getLayouts().contains(bookmark))
            {
                this.bookmarks.addLayout(bookmark);
            }
        }

        this.workingCopies.scan(conn, roots, invalid);

        // A false result means a close or remove Runnable has already been queued.
        if (!this.checkProjectRoots(invalid))
        {
            return null;
        }

        // A declined upgrade closes the project; an SVNException from the upgrade propagates out
        // of doRun.
        if (!ProjectOpener.upgradeWorkingCopies(roots, this.workingCopies, this.projectActions, conn, new LocationSet(), progress, this.getErrorHandler()))
        {
            SwtThreads.runNowOrAsync(new CloseProjectTask(this));
            return null;
        }

        if (changeSets != null)
        {
            // Change sets are rebuilt against the scanned entries, because findRoot maps each
            // stored path through those entries.
            this.workingCopies.setChangeSets(buildChangeSets(changeSets, this.workingCopies.getEntries()));
        }

        this.projectPreferences.apply(this.project.getFileFilter(), this.workingCopies.getChangeSetStore());

        // onOpened runs before the scan locations are built and scheduled.
        this.onOpened.run();

        // Setup project repositoryLocation list based on selected repositoryLocation filter
        final LocationSet l = new LocationSet();
        // With no filter, or a filter at the repository root, locations come from the scanned root
        // paths. Otherwise they come only from the filter's ancestry plus the filter itself.
        if (this.rootFilter == null
                || this.rootFilter.isRoot())
        {
            final ChangeSetStore changeSetStore = this.workingCopies.getChangeSetStore();

            for (Iterator iterator = this.workingCopies.getRootPaths().iterator(); iterator.hasNext();)
            {
                ChangePath changePath = (ChangePath) iterator.next();

                // With "root directory only", roots and change set locations are added as
                // locations. Otherwise the roots are added with all they hold.
                if (this.project.getSettings().getActionSettings().getRefreshSettings().isScanRootOnly())
                {
                    l.addLocation(changePath.getLocation());

                    // A null store adds nothing; this change-set loop runs once for each root
                    // path.
                    if (changeSetStore != null)
                    {
                        for (Iterator k = changeSetStore.getChangeSets().iterator(); k.hasNext();)
                        {
                            StatusIndexEntry changeSet = (StatusIndexEntry) k.next();

                            Set locations = changeSet.getLocations();
                            for (Iterator iterator2 = locations.iterator(); iterator2.hasNext();)
                            {
                                RepositoryLocation s = (RepositoryLocation) iterator2.next();

                                l.addLocation(s);
                            }
                        }
                    }
                }
                else
                {
                    l.addRoot(changePath.getLocation());
                }
            }
        }
        else
        {
            // Fill project with plain list of ancestors and selection
            final List ancestry = RepositoryLocation.getAncestry(this.rootFilter.getParent(true));
            for (Iterator iterator = ancestry.iterator(); iterator.hasNext();)
            {
                RepositoryLocation repositoryLocation = (RepositoryLocation) iterator.next();
                l.addLocation(repositoryLocation);
            }

            l.addRoot(this.rootFilter);
        }

        // A result provider is built only when a filter is set, on the SWT thread through
        // ScanResultProvider. Otherwise ScanSummaryTask gets null.
        final LocationRevealListener resultProvider = this.rootFilter != null ? (LocationRevealListener) SwtThreads.callInSwtThread(new ScanResultProvider(this)) : null;
        this.projectRunner.schedule(l, new ScanSummaryTask(this.workingCopies, this.viewContext, this.settingsStore,
                resultProvider));

        for (WorkingCopyModel entry : this.workingCopies.getWorkingCopies())
        {
            final File fsRoot = entry.getRootFile();
            if (NetworkDriveDetector.isNetworkDrive(fsRoot) && ProjectOpener.warnForNetworkShares)
            {
                // One key per root, such as "root-on-networkshare-/mnt/wc" for a root at /mnt/wc,
                // so dismissing one root's warning does not hide another's.
                final String notificationKey = "root-on-networkshare-" + fsRoot;
                if (this.notifications.isDismissed(notificationKey))
                {
                    continue;
                }
                // The timestamp string is the current time in milliseconds. The same close handler
                // is shared by all warnings.
                this.notifications.show(fsRoot, new NetworkShareWarning(this,
                        notificationKey,
                        String.valueOf(System.currentTimeMillis()),
                        //i18n
                        "Working copy " + fsRoot.getAbsolutePath() + " is located on a network share what is not recommended.",
                        NoticeSeverity.WARNING,
                        this.notifications.getCloseHandler(), true, fsRoot));
            }
        }

        return null;
    }

    /**
     * Returns true when opening may go on. Invalid-root messages are joined with newlines into the
     * details text. A project missing from the project list is closed with a warning. If every
     * scanned entry is OBSTRUCTED, the user chooses through ProjectRootDialog.
     */
    private boolean checkProjectRoots(List invalid)
    {
        if (invalid.isEmpty())
        {
            return true;
        }

        final StringBuilder builder = new StringBuilder();
        for (Iterator it = invalid.iterator(); it.hasNext();)
        {
            final String message = (String) it.next();

            builder.append(message);

            if (it.hasNext())
            {
                builder.append("\n");
            }
        }

        // This case is checked first, so a project not in the list never reaches the choice
        // dialog.
        if (!this.projects.getProjects().contains(this.project))
        {
            DialogHelper.showWarningAndWait("Project", "Project root directory does not exist or is not under Subversion control.",
                    "Details: " + builder.toString()
            , false, this.getErrorHandler());
            SwtThreads.runNowOrAsync(new CloseProjectAfterRootMissing(this));
            return false;
        }

        final EntryList fileStatuses = this.workingCopies.getEntries();

        // Without entries there is nothing to compare, so opening continues despite the invalid
        // messages.
        if (fileStatuses == null)
        {
            return true;
        }

        // If any root is not OBSTRUCTED the project still opens, and the dialog appears only when all
        // roots are OBSTRUCTED.
        for (Iterator it3 = fileStatuses.iterator(); it3.hasNext();)
        {
            final WorkingCopyModel status = (WorkingCopyModel) it3.next();
            if (status.getStatusRoot() != StatusCategory.OBSTRUCTED)
            {
                return true;
            }
        }

        // A result of 8 continues opening. Any other result goes to ProjectRootAction, which
        // removes the project on 4 and closes it in every case.
        final int result = new ProjectRootDialog(this, fileStatuses, builder).showAndWait();
        if (result == 8)
        {
            return true;
        }

        SwtThreads.runNowOrAsync(new ProjectRootAction(this, result));
        return false;
    }

    /**
     * Builds a fresh store with one change set per stored change set, copying its text and both
     * flags. Each stored path is mapped to a repository location through the scanned entries.
     * Paths with no matching entry are dropped, so a change set with two paths, one outside every
     * working copy, ends with one location. The HashSet keeps one copy of equal locations.
     */
    private static ChangeSetStore buildChangeSets(ChangeSetList source, EntryList fileStatuses)
    {
        final ChangeSetStore newChangeSets = new ChangeSetStore();

        for (Iterator it = source.getChangeSets().iterator(); it.hasNext();)
        {
            final ChangeSet changeSet = ( ChangeSet) it.next();

            // Created with an empty location set; the collected locations are set after the path
            // loop.
            final StatusIndexEntry newChangeSet = newChangeSets.create(changeSet.getText(), Collections.emptySet(), changeSet.isDeleteWhenEmpty(), changeSet.isRemoveUnchangedEntries());

            final Set roots = new HashSet();

            for (Iterator it2 = changeSet.getPaths().iterator(); it2.hasNext();)
            {
                final String path = (String) it2.next();

                final RepositoryLocation root = findRoot(path, fileStatuses);

                if (root == null)
                {
                    continue;
                }

                roots.add(root);
            }

            newChangeSet.setLocations(roots);
        }

        return newChangeSets;
    }

    /**
     * Returns the repository location of the given path. It returns null when no scanned entry
     * covers the file or ChangePath.create gives null, and buildChangeSets then skips the path.
     */
    private static RepositoryLocation findRoot(String file, EntryList fileStatuses)
    {
        final File workingCopyFile = new File(file);

        final WorkingCopyModel status = fileStatuses.findByFile(workingCopyFile);

        if (status == null)
        {
            return null;
        }

        final ChangePath fileName = ChangePath.create(status.getPrimaryInfo(), workingCopyFile, null, true);
        return fileName != null ? fileName.getLocation() : null;
    }
}
