/*
 * Runs a multi-page checkout or export. The pages report the chosen location, target directory,
 * depth and revision back into this panel through callbacks. saveState copies the input page's
 * choices into fields. runOperation and runWithCallback read those fields, so they depend on
 * saveState having run first. An export returns right after it runs. A checkout either opens the
 * directory in the current view or loads a new project, or, through CompletionHandler, saves the
 * result to a store.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class OperationPanel extends PanelBase implements DirectoryChangeListener {
    private final SvnLocation model;
    private final boolean recursive;
    private final TreeFlattener options;
    private final File workingCopy;
    private final Logger4 context;
    private final CheckOutStateProvider mount;
    private final ServiceContext2 repository;
    private final ProjectDefaults projectDefaults;

    CheckOutRepositoryPage progressPanel;
    private ContentPanel contentPanel;
    private CheckOutPage loader;
    private InputPanel inputPanel;

    private File file;
    private Depth depth = Depth.DEFAULT;
    private PathPair target;
    private Long revision;
    private boolean isLocal;
    private EolStyle eolStyle;
    private boolean localOnly;
    private String message;
    private boolean forced;
    ProjectSource result;

    public OperationPanel(SvnLocation model, boolean recursive, @NotNull TreeFlattener options, File workingCopy, @NotNull Logger4 context, CheckOutStateProvider mount, @NotNull ServiceContext2 repository, DialogHost host) {
        // shell style flags
        super(268437616, host);

        this.model = model;
        this.recursive = recursive;
        this.options = options;
        this.workingCopy = workingCopy;
        this.context = context;
        this.mount = mount;
        this.repository = repository;

        // The constructor arguments are stored before initialize runs, so anything initialize
        // triggers can already read them.
        initialize();

        projectDefaults = repository.getOptions();

        setTitle(PanelTitles.panelTitle());
    }

    @Override
    protected void createChildren() {
        progressPanel = new CheckOutRepositoryPage(this, repository.getContext());
        // The pending entry is only recorded here. onOpen applies it once the shell exists.
        progressPanel.setPendingEntry(model);

        contentPanel = new ContentPanel(this, repository, context, getHost());
        loader = new CheckOutPage(workingCopy, mount, this, this, getHost());
        inputPanel = new InputPanel(this, true, recursive, options);
    }

    /**
     * Callback from the target-directory page. The chosen directory's name becomes the suggested
     * target name on the input page.
     */
    public void accept(@NotNull File file, Depth depth) {
        this.file = file;
        this.depth = depth;

        inputPanel.setTargetName(file.getName());
    }

    @Override
    protected void onOpen(@NotNull Shell shell) {
        super.onOpen(shell);

        // Runs after the superclass's onOpen, so the pages restore their state into a shell that
        // is already open.
        progressPanel.applyPending();
        loader.loadState();
        inputPanel.loadState();
    }

    @Override
    protected void saveState() {
        loader.saveState();
        isLocal = inputPanel.isLocal();
        eolStyle = inputPanel.getEolStyle();
        forced = inputPanel.isForced();
        localOnly = inputPanel.isLocalOnly();
        message = inputPanel.getMessage();
        // runOperation, runWithCallback and CompletionHandler read these fields, so each of them
        // sees only values copied here.
        result = inputPanel.getResult();
    }

    public void setSelection(@NotNull UrlRevision urlRevision) {
        contentPanel.setUrlRevision(urlRevision);
    }

    /**
     * The location chosen on the repository page is browsed on the next page.
     */
    public void setLocation(@NotNull UrlRevision location) {
        contentPanel.setUrlRevision(location);
    }

    public void proceed() {
        showNextPage();
    }

    public void setRevisionTarget(@NotNull PathPair target, Long revision, @NotNull RepositoryUrl baseUrl) {
        this.target = target;
        this.revision = revision;

        // The source must lie under baseUrl. A null relative path fails this check. The path is
        // preselected, with the flag set from whether the target is unchanged.
        RepoPath path = Diagnostics.checkNotNull(target.getSource().getRelativePath(baseUrl));
        loader.setSelectedPath(path, !target.isChanged());
    }

    public void runOperation(ProjectView view) {
        if (isLocal) {
            // An export creates no working copy, so no project is opened or loaded afterwards.
            new SvnExportOperation(target, revision, file, depth, eolStyle, forced).runExport(file, view.getTree());

            return;
        }

        Runnable runnable;
        ProjectView targetView;

        // localOnly opens the directory in the current view's project. Otherwise a new project is
        // created, named after the entered message, and loaded into the refreshed toolbar project
        // view along with result.
        if (localOnly) {
            WorkingCopyProject mountedProject = view.getProject();
            targetView = view;
            runnable = targetView.getToolbar().createOpenAction(file, mountedProject);
        } else {
            WorkingCopyProject mountedProject = WorkingCopyProject.create(file, projectDefaults);
            mountedProject.setName(message);

            targetView = view.getToolbar().getProject();
            targetView.refresh();

            runnable = targetView.getToolbar().createLoadAction(mountedProject, result);
        }

        // The checkout gets the chosen runnable to run afterwards, on the tree of whichever view
        // was picked above.
        new CheckOutOperation(target, revision, file, depth, true).checkOut(file, targetView.getTree(), runnable);
    }

    public void runWithCallback(CommandSession session, ProjectStore store) {
        if (isLocal) {
            // This path makes no distinction between localOnly and other checkouts. Every
            // non-export run creates a named project and hands it to CompletionHandler.
            new SvnExportOperation(target, revision, file, depth, eolStyle, forced).runWithContext(session);

            return;
        }

        WorkingCopyProject mountedProject = WorkingCopyProject.create(file, projectDefaults);

        mountedProject.setName(message);

        ResourceConsumer consumer = new CompletionHandler(this, store, mountedProject);
        new CheckOutOperation(target, revision, file, depth, true).runCheckOut(session, consumer);
    }

    public void refresh() {
        // Page changes must happen on the SWT thread, so the switch to progressPanel is posted
        // there instead of done on the calling thread.
        SwtThreads.runInSwtThread(new RefreshRunnable(this));
    }
}
