/*
 * Opens a merge dialog for one selected working-copy entry, taken either from a list or from a
 * tree. The constructor registers this controller as the handler of the given action. isApplicable
 * decides whether the action is enabled. Each perform method takes the single selected status and
 * passes it to runMerge, which builds a MergePage and opens it with a MergeTask listener.
 * MergeTask later reads the package-private fields back through its owner reference.
 */
package talvatra;

public final class MergeNodeController extends SingleSelectionAction {
    /**
     * Rejects every null collaborator before anything is stored. Most of them are only forwarded
     * to each MergePage or read later by MergeTask.
     */
    public MergeNodeController(ActionSelectionContext action, ProjectView workspace, MergeSettingsProvider mergeFactory, ModeSourceHolder engine, ServiceContext2 repository, ServiceContext3 branches, DialogBuilderFactory treeView, ActionContext context, LabelProvider3 dataStore, RevisionGraphLauncher logger, ViewContext viewContext) {
        super(action, viewContext);
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (workspace == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (mergeFactory == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (engine == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (repository == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (branches == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (treeView == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        if (dataStore == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        if (logger == null) {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        }
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        }
        this.workspace = workspace;
        this.actionContext = context;
        this.mergeFactory = mergeFactory;
        this.historyStore = engine;
        this.repository = repository;
        this.pathResolver = branches;
        this.treeView = treeView;
        this.dataStore = dataStore;
        this.logger = logger;
        // The change tracker and form state store are created once per controller. The same two
        // instances are then passed to every MergePage this controller opens, so whatever state
        // they hold carries over from one merge dialog to the next.
        this.registry = new ChangeTracker();
        this.completionHandler = new FormStateStore();
        // Registration comes last, after every field is assigned, so the action never points at a
        // half-built controller.
        action.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection list, ItemSelection tree) {
        // Both checks are evaluated before combining. The action applies when the tree selection
        // allows edit and delete, or when the list selection is editable, deletable and holds
        // exactly one entry.
        final boolean checkTree = tree.canEditAndDelete(true);
        final boolean checkList = list.isEditableAndDeletable() && list.isSingle();
        return checkTree || checkList;
    }

    @Override
    protected void performOnList(ActionSelectionContext action, ListSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Diagnostics.checkNotNull(selection);
        // The list path yields a FileEntryStatus and the tree path yields a DirectoryNodeStatus.
        // Both reach runMerge as an AbstractStatus.
        final FileEntryStatus entry = Diagnostics.checkNotNull(selection.getSingle());
        runMerge(entry);
    }

    @Override
    protected void performOnItems(ActionSelectionContext action, ItemSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Diagnostics.checkNotNull(selection);
        final DirectoryNodeStatus node = Diagnostics.checkNotNull(selection.getSingle());
        runMerge(node);
    }

    private void runMerge(AbstractStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The dialog host comes from the inherited context at the time of each call, not from a
        // field stored by the constructor.
        final DialogHost windowManager = context.getWindow();
        final MergePage merger = new MergePage(status, context, mergeFactory, historyStore, repository, pathResolver, dataStore, windowManager, registry, completionHandler);
        // The task keeps references to this controller, the page and the status. This lets it
        // build the merge context only when the dialog's primary choice fires, after the user has
        // filled in the page.
        final PrimaryChoiceListener task = new MergeTask(this, merger, status);
        merger.open(task);
    }

    final ProjectView workspace;

    final ActionContext actionContext;

    final MergeSettingsProvider mergeFactory;

    private final ModeSourceHolder historyStore;

    private final ServiceContext2 repository;

    private final ServiceContext3 pathResolver;

    final DialogBuilderFactory treeView;

    private final LabelProvider3 dataStore;

    private final ChangeTracker registry;

    private final FormStateStore completionHandler;

    final RevisionGraphLauncher logger;
}
