/*
 * Adapts a plug-in directory action to the single-selection action framework. The applicability
 * check wraps the current file list selection and directory item selection into the plug-in's
 * selection types. Running on a list or on items wraps only that selection and builds an entry
 * query over the same wrappers. It also builds a services object from the inherited context, then
 * hands all three to the plug-in.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;

import org.jetbrains.annotations.NotNull;

/**
 * Makes an {@link ISvnFileDirectoryAction} available as an action.
 */
public final class DirectoryActionHandler extends SingleSelectionAction {
    private final ISvnFileDirectoryAction directoryAction;
    private final RepositoryProfiles directoryContext;

    public DirectoryActionHandler(@NotNull ISvnFileDirectoryAction directoryAction,
                                  @NotNull ActionSelectionContext actionContext,
                                  @NotNull RepositoryProfiles directoryContext,
                                  @NotNull ViewContext tagBranchContext) {
        super(actionContext, tagBranchContext);
        this.directoryAction = directoryAction;
        this.directoryContext = directoryContext;

        // Registration happens after both fields are assigned, so the handler is fully initialised
        // when the context holds it.
        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
        // Both selections are wrapped, so the plug-in sees files and directories together when
        // deciding.
        SelectedSvnFilesImpl files = new SelectedSvnFilesImpl(listSelection);
        SelectedSvnDirectoriesImpl directories = new SelectedSvnDirectoriesImpl(itemSelection);
        return this.directoryAction.isApplicable(files, directories);
    }

    @Override
    protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection) {
        SelectedSvnFilesImpl files = new SelectedSvnFilesImpl(listSelection);
        // The query is built from the same wrapper instance that is passed to execute. Its lookup
        // map is keyed by those wrappers, so entries from any other selection make the query
        // throw.
        SvnEntryQueryImpl entryQuery = new SvnEntryQueryImpl(files, this.context, this.directoryContext);
        ActionServicesImpl services = new ActionServicesImpl(this.context);
        this.directoryAction.execute(files, entryQuery, services);
    }

    @Override
    protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection) {
        SelectedSvnDirectoriesImpl directories = new SelectedSvnDirectoriesImpl(itemSelection);
        // Same pairing as for files: query and execute share one directories wrapper.
        SvnEntryQueryImpl entryQuery = new SvnEntryQueryImpl(directories, this.context, this.directoryContext);
        ActionServicesImpl services = new ActionServicesImpl(this.context);
        this.directoryAction.execute(directories, entryQuery, services);
    }
}
