/*
 * Action for a single selected status node, from either a list or an item selection, that starts a
 * merge in three steps: a tag/branch layout dialog, then the merge dialog opened by
 * MergeDialogOpener, then MergeRunnable, which runs the merge when the Merge button is pressed.
 * MergeRunnable reads the package-private fields to build the service context for the merge. The
 * window, layouts, job manager and settings all come from context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

// 合并操作
public final class MergeActionHandler extends SingleSelectionAction {

    final ActionContext actionContext;

    private final PatchOptionsOwner optionsOwner;

    final RevisionGraphLauncher graphLauncher;

    final ViewFrame factory;

    private final ServiceContext2 serviceContext;
    private final ServiceContext3 services;

    final DialogBuilderFactory dialogFactory;

    public MergeActionHandler(
            @NotNull ActionSelectionContext selectionContext,
            @NotNull ViewFrame factory,
            @NotNull ServiceContext2 serviceContext,
            @NotNull ServiceContext3 services,
            @NotNull DialogBuilderFactory dialogFactory,
            @NotNull ActionContext actionContext,
            @NotNull PatchOptionsOwner optionsOwner,
            @NotNull RevisionGraphLauncher graphLauncher,
            @NotNull ViewContext viewContext) {
        super(selectionContext, viewContext);
        this.factory = factory;
        this.serviceContext = serviceContext;
        this.services = services;
        this.actionContext = actionContext;
        this.optionsOwner = optionsOwner;
        this.graphLauncher = graphLauncher;
        this.dialogFactory = dialogFactory;
        // Hands this handler to the selection context it was built with, done last once every
        // field is set.
        selectionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection selection, ItemSelection itemSelection) {
        // Either source suffices: the item selection passes when canEditAndDelete(true) holds, the
        // list only when exactly one entry is selected and it is editable and deletable; two
        // selected list rows with failing items give false.
        boolean itemsApplicable = itemSelection.canEditAndDelete(true);
        boolean applicable = false;
        if (selection.isSingle()) {
            applicable = selection.isEditableAndDeletable();
        }

        return itemsApplicable || applicable;
    }

    @Override
    protected void performOnList(ActionSelectionContext s, ListSelection selection) {
        // The single list entry must be a non-null FileEntryStatus; otherwise the check or the cast
        // fails.
        AbstractStatus node = Diagnostics.checkNotNull(selection.getSingle());
        showLayout(node);
    }

    @Override
    protected void performOnItems(ActionSelectionContext selectionContext, ItemSelection selection) {
        showLayout(selection.getSingle());
    }

    /**
     * The layout dialog comes first. MergeDialogOpener opens the merge dialog afterwards, both on
     * accept and on finish.
     */
    private void showLayout(AbstractStatus node) {
        LayoutRegistry holder = context.getTagBranchLayouts();
        FinishableSink finisher = new MergeDialogOpener(this, node);
        LayoutActions.showLayoutDialog(holder, node, false, context.getWindow(), finisher);
    }

    // 显示 MergeDialog，然后进行进一步处理
    void showMergeDialog(AbstractStatus node) {
        DialogHost dialogHost = context.getWindow();
        RepositoryUrl location = node.getLocation();
        // The path panel factory gets a fresh selection context from services and the same dialog
        // host as the page.
        LumpMergePage cont = new LumpMergePage(location, node.getStatusNode(), context, optionsOwner,
                new PathPanelFactory(serviceContext, services.createSelectionContext(), dialogHost), dialogHost);

        // 注册当 Merge 按钮被点击时的回调函数
        PrimaryChoiceListener labelChoice = new MergeRunnable(this, cont, node);
        cont.openWithResultHandler(labelChoice);
    }

}
