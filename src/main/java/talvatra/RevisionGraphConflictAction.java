/*
 * Command that opens a revision graph for one selected status, chosen from a list, an item or a
 * tree node. showGraphForConflict turns the status into a path and a URL revision. When the status
 * has no location, it takes them from the tree-conflict target instead. It then builds a
 * LogContext and asks RepositoryLocator for the repository. The chain continues through
 * RevisionGraphTargetCallback, showRevisionGraph, the layout dialog and
 * RevisionGraphChoiceCallback. At the end, RevisionGraphSelectionCallback submits a
 * RevisionGraphTask to the request handler.
 */
package talvatra;

public final class RevisionGraphConflictAction extends MultiSelectionAction {
    /**
     * These five fields are kept only to be passed to LogContext.createForNode each time a graph
     * is requested.
     */
    private final ProjectView svnContext;
    private final LogHost workingCopy;
    private final LogSettings logSettings;
    private final TextPanelFactory listener;
    private final ChangeDetector tracker;


    /**
     * Returns null when the view model is disabled, so the action is never created or registered
     * for such a view.
     */
    public static RevisionGraphConflictAction create(ActionSelectionContext actionContext, ProjectView svnContext,
                                                     LogHost tool, LogSettings svnSelection, ViewContext rContext,
                                                     ChangeDetector changeDetector, TextPanelFactory textPanelFactory) {
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return !rContext.getViewModel().isEnabled() ? null :
                new RevisionGraphConflictAction(actionContext, svnContext, tool, svnSelection, rContext, changeDetector, textPanelFactory);
    }

    private RevisionGraphConflictAction(ActionSelectionContext actionContext, ProjectView svnContext,
                                        LogHost tool, LogSettings svnSelection, ViewContext rContext,
                                        ChangeDetector changeDetector, TextPanelFactory textPanelFactory) {
        // The super call must come first, so the argument checks below run after it. svnSelection
        // and textPanelFactory are not checked here.
        super(actionContext, rContext);
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (svnContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (tool == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (rContext == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (changeDetector == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        logSettings = svnSelection;
        this.svnContext = svnContext;
        workingCopy = tool;
        tracker = changeDetector;
        this.listener = textPanelFactory;
        // Registered with the context only after all fields are set.
        actionContext.setAction(this);
    }


    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection, ResourceSelection resourceSelection) {
        if (listSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (itemSelection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (resourceSelection == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // First test: the list selection holds exactly one entry, and that entry is editable or
        // carries info.
        boolean upgrade = (listSelection.isSingle() && (listSelection.isEditable() || listSelection.getSingle().getInfo() != null));
        if (upgrade) {
            return true;
        }
        // Second test: a single item is available, and it can be deleted or has info.
        boolean fixable_single = (itemSelection.isSingleAvailable(true)
                && (itemSelection.canDelete(true) || itemSelection.getSingle().getInfo() != null));
        if (fixable_single) {
            return true;
        }
        // Last test: the resource selection can be reverted, or its root status has info. && binds
        // tighter than ||, so the root is checked for null before its info is read.
        return resourceSelection.isRevertable(true) || resourceSelection.getRoot() != null && resourceSelection.getRoot().getInfo() != null;
    }

    @Override
    protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection) {
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (itemSelection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        showGraphForConflict(itemSelection.getSingle());
    }

    @Override
    protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection) {
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listSelection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        showGraphForConflict(Diagnostics.checkNotNull(listSelection.getSingle()));
    }

    @Override
    protected void performOnNode(ActionSelectionContext actionContext, ResourceSelection resourceSelection) {
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (resourceSelection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        showGraphForConflict(resourceSelection.getRoot());
    }

    private void showGraphForConflict(AbstractStatus status) {
        ChangePath p;
        UrlRevision urlRevision;
        // A status with a location is graphed from that location at its working revision.
        // Otherwise the target of its tree conflict is used.
        if (status.getLocation() != null) {
            p = status.getStatusNode();
            urlRevision = UrlRevision.ofNullable(status.getLocation(), status.getWorkingRevision());
        } else {
            // Without a location, the status is expected to carry tree-conflict info, which is
            // passed through checkNotNull before use.
            TreeConflict info = Diagnostics.checkNotNull(status.getInfo());
            FixedUrlRevision fixed = info.getTarget();
            // A tree conflict without a target URL cannot be graphed, so a warning is shown and no
            // locator request is made.
            if (fixed == null) {
                DialogHelper.showWarning(GraphMessages.getRevisionGraphName(), "No URL present.",
                        "For the selected tree conflict, no URL information is present.", false, this.context.getWindow());
                return;
            }
            urlRevision = UrlRevision.fromFixed(fixed);
            // The directory flag comes from the conflict info. It later decides whether including
            // children is offered.
            p = new ChangePath(status.getNode(), info.isDirectory());
        }
        DialogHost dialogHost = this.context.getWindow();
        // A new LogContext is built for every request from the stored fields and the view context.
        LogContext logContext = LogContext.createForNode(this.context, this.svnContext.getFrame(), this.svnContext.getWorkspace(), this.context,
                this.tracker, this.workingCopy, this.logSettings, this.listener);
        // The job manager of the view context becomes the request handler that finally runs the
        // graph task.
        prepareGraph(p, urlRevision, logContext, this.context, this.context.getJobManager(), dialogHost);
    }

    private static void prepareGraph(final ChangePath path, final UrlRevision urlRevision,
                                     final LogContext logContext, ViewContext viewContext,
                                     RequestHandler requestHandler, final DialogHost dialogHost) {
        SvnTask.LOG.info("Preparing revision graph for " + path + " (" + urlRevision + ")");
        // The locator reports back through RevisionGraphTargetCallback.handleLocation with the
        // located repository URL. That callback keeps all values needed by the later steps.
        RepositoryLocator.locate(new RevisionGraphTargetCallback(path, urlRevision, logContext, dialogHost, requestHandler, viewContext), path.getRepositoryLocation(), viewContext);
    }

    /**
     * Shows the layout dialog for the log context's root node. layout is the repository URL found
     * by the locator. The choice callback carries includeChildren on to the scope decision.
     */
    public static void showRevisionGraph(boolean includeChildren, RepositoryUrl startUrl, LogContext logContext, RepositoryUrl layout, ObjectSink callback, DialogHost dialogHost) {
        if (startUrl == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (logContext == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (layout == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        LayoutActions.showLayoutDialogFor(logContext.getRootNode(), startUrl, layout, false, dialogHost, new RevisionGraphChoiceCallback(logContext, startUrl, layout, includeChildren, dialogHost, callback));
    }
}
