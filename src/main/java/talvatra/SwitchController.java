/*
 * Action that runs a Subversion switch on one selected working-copy item. It first shows the
 * tag/branch layout dialog, whose result SwitchCompletionHandler passes to runSwitchWithCallback.
 * That method opens SwitchDialog, and SwitchRunJob turns the dialog's values into a
 * SwitchOperation. A single switchCache is shared by every dialog and operation this controller
 * creates.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwitchController extends SingleSelectionAction {

    private final ModeSourceHolder repositoryContext;
    private final ServiceContext2 sourceFactory;
    private final ServiceContext3 workingCopies;
    private final ShortcutLookup settings;
    private final SwitchSettingsProvider switchOptions;
    /**
     * Package-visible so SwitchRunJob can hand the same store to each SwitchOperation.
     */
    final FormStateStore switchCache;

    public SwitchController(
            @NotNull ActionSelectionContext shell,
            @NotNull ModeSourceHolder repositoryContext,
            @NotNull ServiceContext2 sourceFactory,
            @NotNull ServiceContext3 workingCopies,
            @NotNull SwitchSettingsProvider switchOptions,
            @NotNull ViewContext viewContext,
            @NotNull ShortcutLookup settings) {
        super(shell, viewContext);
        this.repositoryContext = repositoryContext;
        this.sourceFactory = sourceFactory;
        this.workingCopies = workingCopies;
        this.settings = settings;
        this.switchOptions = switchOptions;
        this.switchCache = new FormStateStore();
        shell.addListener(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
        // A list selection qualifies only as a single entry that is both editable and deletable;
        // either that or an item selection passing canEditAndDelete(true) makes the action
        // applicable.
        boolean singleResource = listSelection.isEditableAndDeletable() && listSelection.isSingle();
        return itemSelection.canEditAndDelete(true) || singleResource;
    }

    @Override
    protected void performOnList(ActionSelectionContext context, ListSelection listSelection) {
        runSwitch(Diagnostics.checkNotNull(listSelection.getSingle()));
    }

    @Override
    protected void performOnItems(ActionSelectionContext context, ItemSelection itemSelection) {
        runSwitch(itemSelection.getSingle());
    }

    private void runSwitch(AbstractStatus request) {
        // Only shows the layout dialog; the switch itself continues in SwitchCompletionHandler's
        // callback.
        LayoutActions.showLayoutDialog(
                this.workingCopies.getRepository().getTagBranchLayouts(),
                request,
                false,
                context.getWindow(),
                new SwitchCompletionHandler(this, request));
    }

    void runSwitchWithCallback(AbstractStatus request, @Nullable TagBranchLayout layout) {
        // The request must have a location and a parent entry with a status; checkNotNull guards
        // both.
        RepositoryUrl target = Diagnostics.checkNotNull(request.getLocation());
        DialogHost shell = this.context.getWindow();
        final com.miratra.svn.status.RepositoryInfo repositoryInfo = Diagnostics.checkNotNull(request.getParentEntry().getStatus());
        // The dialog is told whether the request is a DirectoryNodeStatus, and it gets the shared
        // switchCache, which SwitchOperation clears after a switch completes.
        SwitchDialog runner = new SwitchDialog(
                target,
                repositoryInfo,
                this.switchOptions,
                request instanceof DirectoryNodeStatus,
                this.context,
                this.repositoryContext,
                this.workingCopies,
                new PathPanelFactory(this.sourceFactory, this.workingCopies.createSelectionContext(), shell),
                this.settings,
                shell,
                this.switchCache);
        // The job runs the switch with the dialog's values and the layout received here.
        runner.open(new SwitchRunJob(this, runner, request, layout));
    }

    static ViewSpec createTitle() {
        // Title under which CommandExecution runs SwitchOperation.
        return ViewSpec.create("Switch", true);
    }
}
