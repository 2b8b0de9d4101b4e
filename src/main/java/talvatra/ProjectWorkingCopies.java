package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.internal.wc2.SvnWcGeneration;

/**
 * The working copies of an open project with their change sets. Scans build one model per root;
 * changes are passed on to the project's view model.
 */
public final class ProjectWorkingCopies implements ChangeSetStoreHolder, ChangeSetCallback {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.project");

    /**
     * lock keeps scans from overlapping. The object's own monitor guards roots, entries,
     * changeSets and refreshing, and is only held briefly.
     */
    private final Object lock = new Object();
    private final String name;
    private final SessionContext sessionContext;
    private final ProjectViewModel viewModel;
    private final RepositorySession statusProvider;
    private final ResolverProvider treeBuilder;
    private final StatusContext operationFactory;
    private final StatusOptionsHolder config;
    private final DatedLicense license;
    private final StatusCacheFactory resultCache;
    private final CacheFlushListener refreshGuard;
    private final RepositoryProfiles profiles;
    private final ModelStateRegistry lockManager;
    private final IgnoreList ignoreList;

    private RootList roots;
    @Nullable
    private EntryList entries;
    @NotNull
    private ChangeSetStore changeSets = new ChangeSetStore();
    /**
     * The number of refreshes in progress. It is a count, since refresh is public and may be
     * entered by more than one thread.
     */
    private int refreshing;

    public ProjectWorkingCopies(@NotNull String name, @NotNull RootList roots, @NotNull SessionContext sessionContext,
                           @NotNull ProjectViewModel viewModel, @NotNull RepositorySession statusProvider,
                           @NotNull ResolverProvider treeBuilder, @NotNull StatusContext operationFactory,
                           @NotNull StatusOptionsHolder config, @NotNull DatedLicense license,
                           @NotNull StatusCacheFactory resultCache, @NotNull CacheFlushListener refreshGuard,
                           @NotNull RepositoryProfiles profiles, @NotNull ModelStateRegistry lockManager) {
        this.name = name;
        this.roots = roots;
        this.sessionContext = sessionContext;
        this.viewModel = viewModel;
        this.statusProvider = statusProvider;
        this.treeBuilder = treeBuilder;
        this.operationFactory = operationFactory;
        this.config = config;
        this.license = license;
        this.resultCache = resultCache;
        this.refreshGuard = refreshGuard;
        this.profiles = profiles;
        this.lockManager = lockManager;
        this.ignoreList = new IgnoreList(this);
    }

    /**
     * Throws when the directory is no working copy of the current format or its URL can't be read.
     */
    public static void checkDirectory(@NotNull File directory, @NotNull Repository repository) throws SVNException {
        final SvnWcGeneration generation = SvnOperationFactory.detectWcGeneration(directory, false);
        if (generation == SvnWcGeneration.NOT_DETECTED) {
            throw new SVNException(SVNErrorMessage.create(SVNErrorCode.WC_NOT_WORKING_COPY, "''{0}'' is not a working copy", directory));
        }
        // The repository root is checked only for V17 copies.
        if (generation == SvnWcGeneration.V17) {
            WorkingCopy.requireRepositoryRoot(directory, repository);
        }
    }

    /**
     * The URL of the first working copy, or null when there is none.
     */
    @Nullable
    public static RepositoryUrl urlOf(@Nullable ProjectWorkingCopies selection) {
        if (selection == null) {
            return null;
        }
        final EntryList list = selection.getEntries();
        if (list == null) {
            return null;
        }
        final Iterator it = list.iterator();
        // Only the first model counts; models are in the order of the roots at the last refresh.
        return it.hasNext() ? ((WorkingCopyModel) it.next()).getRootInfo() : null;
    }

    @Nullable
    public static RepositoryUrl getRepositoryUrl(@Nullable ProjectWorkingCopies selection) {
        return urlOf(selection);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name + " (" + roots.getDisplayName() + ")";
    }

    public Object getLock() {
        return lock;
    }

    @NotNull
    public SessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * synchronized so that a value written by refresh inside its synchronized block is visible to
     * other threads.
     */
    public synchronized RootList getRoots() {
        return roots;
    }

    public synchronized RootList getRootList() {
        return roots;
    }

    @Nullable
    public synchronized EntryList getEntries() {
        return entries;
    }

    @Nullable
    public EntryList getEntryList() {
        return getEntries();
    }

    @Nullable
    public EntryList getModels() {
        return getEntries();
    }

    @Nullable
    public EntryList getPrimaryModels() {
        return getEntries();
    }

    @Nullable
    public EntryList getRoot() {
        return getEntries();
    }

    @NotNull
    public synchronized EntryList getWorkingCopies() {
        // Never null: before the first refresh an empty list is returned, so callers can iterate
        // without checking isValid.
        return entries != null ? entries : EntryList.of(new ArrayList());
    }

    /**
     * The change tree of each working copy, under its root node.
     */
    @NotNull
    public List getItems() {
        final List result = new ArrayList();
        for (WorkingCopyModel model : getWorkingCopies()) {
            final ModelNode root = model.getRoot();
            if (root instanceof DirectoryNodeStatus) {
                result.add(new ChangeSource((DirectoryNodeStatus) root, model));
            }
        }
        return result;
    }

    /**
     * Every change node of every working copy, each root before its children.
     */
    @NotNull
    public List getFiles() {
        final List result = new ArrayList();
        for (WorkingCopyModel model : getWorkingCopies()) {
            final ModelNode root = model.getRoot();
            if (root instanceof DirectoryNodeStatus) {
                addNodes(model, (DirectoryNodeStatus) root, result);
            }
        }
        return result;
    }

    private static void addNodes(@NotNull ModelSource model, @NotNull DirectoryNodeStatus node, @NotNull List result) {
        result.add(node);
        // Depth first: each directory comes before all of its subdirectories.
        for (Iterator it = model.getSubdirectories(node.getPath()).iterator(); it.hasNext();) {
            addNodes(model, (DirectoryNodeStatus) it.next(), result);
        }
    }

    /**
     * The root of each working copy; roots whose location can't be built are left out.
     */
    @NotNull
    public List getRootPaths() {
        final List paths = new ArrayList();
        for (Iterator it = getWorkingCopies().iterator(); it.hasNext();) {
            final WorkingCopyModel model = (WorkingCopyModel) it.next();
            paths.add(ChangePath.of(model.getPrimaryInfo(), true));
        }
        return paths;
    }

    @NotNull
    public synchronized ChangeSetStore getChangeSetStore() {
        return changeSets;
    }

    @NotNull
    public ChangeSetStore getStore() {
        return getChangeSetStore();
    }

    @NotNull
    public ChangeSetStore getTarget() {
        return getChangeSetStore();
    }

    public void setChangeSets(@NotNull ChangeSetStore changeSets) {
        // fire runs after the monitor is released, so a view handling the change can use the
        // synchronized getters from other threads without waiting on this call.
        synchronized (this) {
            this.changeSets = changeSets;
        }
        fire();
    }

    public synchronized boolean isValid() {
        return entries != null;
    }

    public synchronized boolean isActive() {
        return refreshing > 0;
    }

    /**
     * Scans the project's roots. Roots in the old format go to toUpgrade, messages for roots that
     * are no working copy go to invalid. Scans run one at a time, so that a scan of the roots as
     * they were can't end after a scan of newer roots.
     */
    public void scan(@NotNull Repository repository, @NotNull List toUpgrade, @NotNull List invalid) {
        // Both scan overloads take lock; refresh itself does not take it.
        synchronized (lock) {
            // This overload collects the changed locations into a new set and does not keep them.
            refresh(getRoots(), repository, new LocationSet(), toUpgrade, invalid);
        }
    }

    public void scan(@NotNull RootList roots, @NotNull Repository repository, @NotNull LocationSet changed, @NotNull List toUpgrade, @NotNull List invalid) {
        synchronized (lock) {
            refresh(roots, repository, changed, toUpgrade, invalid);
        }
    }

    /**
     * Builds a model for each root that is a working copy of the current format and adds its
     * location to changed. Models of roots that are kept are reused.
     */
    public void refresh(@NotNull RootList roots, @NotNull Repository repository, @NotNull LocationSet changed, @NotNull List toUpgrade, @NotNull List invalid) {
        // Incremented before the try, so the decrement in finally always matches it, even when a
        // root throws.
        synchronized (this) {
            refreshing++;
        }
        try {
            final List models = new ArrayList();
            for (File root : roots) {
                try {
                    final SvnWcGeneration generation = SvnOperationFactory.detectWcGeneration(root, false);
                    // Old-format copies are reported for upgrade and get no model.
                    if (generation == SvnWcGeneration.V16) {
                        toUpgrade.add(root);
                        continue;
                    }
                    // Any other result, including NOT_DETECTED, is reported as not a working copy.
                    if (generation != SvnWcGeneration.V17) {
                        invalid.add(root.getAbsolutePath() + " is not a working copy");
                        continue;
                    }
                    // Reusing the existing model keeps its loaded state; a new model loads its
                    // root at once.
                    WorkingCopyModel model = entries != null ? entries.findByFile(root) : null;
                    if (model == null || !model.getRootFile().equals(root)) {
                        model = WorkingCopyModel.create(root, root.getName(), statusProvider, this, treeBuilder, operationFactory,
                                repository, config, license, ignoreList, resultCache, refreshGuard, profiles, lockManager);
                        model.loadRoot(viewModel.getItems());
                    }
                    changed.addRoot(model.getPrimaryInfo());
                    models.add(model);
                }
                catch (SVNException e) {
                    invalid.add(root.getAbsolutePath() + ": " + e.getMessage());
                }
            }
            LOG.info("Scanned " + models.size() + " of " + roots.getFiles().size() + " roots of " + name);
            // roots and entries are replaced together under the monitor. Roots that were skipped
            // stay in roots without an entry; for example, three roots with one V16 copy give two
            // entries.
            synchronized (this) {
                this.roots = roots;
                this.entries = EntryList.of(models);
            }
        }
        finally {
            synchronized (this) {
                refreshing--;
            }
        }
        // This runs only when the scan did not throw, and by then isActive is already false.
        viewModel.setSelection(this);
    }

    public void fire() {
        // setChangeSets reports through this, as a local-stage change.
        viewModel.fireChange(this, RefreshReason.localStage);
    }

    public void update() {
        viewModel.fireChange(this, RefreshReason.clearRemoteStatesStage);
    }

    /**
     * Tells the views that the change sets changed.
     */
    public void finish() {
        viewModel.fireChange(this, RefreshReason.initialStage);
    }

    public void fireChanged() {
        viewModel.fireChange(this, RefreshReason.locksStage);
    }

    public void endRefresh() {
        viewModel.fireChange(this, RefreshReason.remoteStage);
    }

    public String toString() {
        return getDisplayName();
    }
}
