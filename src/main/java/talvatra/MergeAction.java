/*
 * Menu action that starts a merge on one selected item. prepareMerge shows the tag/branch layout
 * dialog, and MergeCallback then calls performMerge, which opens a MergeFromBranchPage. On
 * confirm, MergeExecuteTask builds the operation and a ServiceContext and calls runMerge. runMerge
 * either executes the operation as a command or hands a DryMergeJob to the job manager. The
 * FormStateStore and ChangeTracker are made once per action and shared by every page it opens.
 */
package talvatra;

public final class MergeAction extends SingleSelectionAction {
    final DialogBuilderFactory mergeOptions;
    final MergeSettingsProvider mergeFactory;
    final RevisionGraphLauncher mergeOptionsStore;
    private final ProjectView mergeHelper;
    private final FileEventListener mergeListener;
    final ViewFrame repository;
    final ActionContext projectContext;
    private final ModeSourceHolder mergeState;
    private final ServiceContext2 mergeSource;
    private final ServiceContext3 session;
    private final LogCacheStore logSource;
    private final FormStateStore treeModel;
    private final ChangeTracker mergeResult;

    /**
     * b picks the path: false runs the merge directly under the Merge view spec. True submits a
     * DryMergeJob that carries b2 and the service context.
     */
    public static void runMerge(final MergeOperation request, final boolean b, final boolean b2, final ViewContext viewContext, final ServiceContext serviceContext) {
        if (!b) {
            CommandExecution.execute(viewContext, request, ViewSpec.create("Merge", true));
        }
        else {
            final DryMergeJob submission = new DryMergeJob(viewContext.getWorkingCopy(), viewContext.getProvider(), viewContext.getWindow(), request, b2, serviceContext);
            viewContext.getJobManager().handle(submission);
        }
    }

    public MergeAction(final ActionSelectionContext c, final ViewFrame repository, final ModeSourceHolder mergeState, final ServiceContext2 mergeSource, final ServiceContext3 session, final DialogBuilderFactory mergeOptions, final LogCacheStore logSource, final ActionContext projectContext, final MergeSettingsProvider mergeFactory, final RevisionGraphLauncher mergeOptionsStore, final ViewContext viewContext, final ProjectView mergeHelper, final FileEventListener mergeListener) {
        super(c, viewContext);
        if (c == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repository == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (mergeState == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (mergeSource == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (session == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (mergeOptions == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (logSource == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (projectContext == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        if (mergeFactory == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        if (mergeOptionsStore == null) {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        }
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        }
        if (mergeHelper == null) {
            throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");
        }
        if (mergeListener == null) {
            throw new IllegalArgumentException("Argument 12 for @NotNull parameter must not be null");
        }
        this.repository = repository;
        this.mergeState = mergeState;
        this.mergeSource = mergeSource;
        this.session = session;
        this.logSource = logSource;
        this.projectContext = projectContext;
        this.mergeOptions = mergeOptions;
        this.mergeFactory = mergeFactory;
        this.mergeOptionsStore = mergeOptionsStore;
        this.mergeHelper = mergeHelper;
        this.mergeListener = mergeListener;
        // Made here rather than passed in, so every page this action opens reuses the same
        // instances.
        this.treeModel = new FormStateStore();
        this.mergeResult = new ChangeTracker();
        // Registers itself with the selection context after all arguments pass their checks.
        c.setAction(this);
    }

    @Override
    protected boolean isApplicable(final ListSelection listSelection, final ItemSelection itemSelection) {
        // Applies when the item selection allows edit and delete, or the list selection is one
        // editable and deletable entry.
        final boolean canEditAndDelete = itemSelection.canEditAndDelete(true);
        final boolean b = listSelection.isSingle() && listSelection.isEditableAndDeletable();
        return canEditAndDelete || b;
    }

    @Override
    protected void performOnList(final ActionSelectionContext c, final ListSelection listSelection) {
        // The list path expects a single entry; checkNotNull guards the result of getSingle.
        final FileEntryStatus fileEntry = Diagnostics.checkNotNull(listSelection.getSingle());
        this.prepareMerge(fileEntry);
    }

    @Override
    protected void performOnItems(final ActionSelectionContext c, final ItemSelection itemSelection) {
        this.prepareMerge(itemSelection.getSingle());
    }

    private void prepareMerge(final AbstractStatus status) {
        // MergeCallback calls performMerge whether a layout is accepted or the dialog finishes.
        LayoutActions.showLayoutDialog(this.session.getRepository().getTagBranchLayouts(), status, false, this.context.getWindow(), new MergeCallback(this, status));
    }

    void performMerge(final AbstractStatus status) {
        final DialogHost window = this.context.getWindow();
        final RepositoryUrl location = status.getLocation();
        // The page starts from the status URL at its working revision. It reuses the action's
        // shared state store and change tracker.
        final MergeFromBranchPage sourceRequest = new MergeFromBranchPage(UrlRevision.ofNullable(location, status.getWorkingRevision()), status.getStatusNode(), this.context.getProvider(), this.context, this.mergeState, this.mergeFactory, this.session, window, this.logSource, this.mergeHelper.getTree(), this.mergeListener, new PathPanelFactory(this.mergeSource, this.session.createSelectionContext(), window), this.mergeResult, this.treeModel);
        sourceRequest.open(new MergeExecuteTask(this, sourceRequest, status, window));
    }
}
