package talvatra;

import java.util.List;

/**
 * Combined context that views hand to their actions.
 */
public interface ViewContext extends AppContext2, CommandInvoker, ChangeSetStoreHolder, LayoutProvider, LogWriterSource, SelectionProvider, ContextProvider2
{
    Logger3 LOG = LoggerFactory3.getLogger( "q.table" );

    DatedLicense getViewModel();
    
    ActionContext3 getActionContext();
    
    ServiceContainer getPanel();

    SelectionEvent2 getSelectionSource();

    ProgressOperation createProgress(ViewSpec spec);

    RequestHandler getJobQueue();

    default RunnableContext getRunnableContext() {
        return getSession2();
    }

    default RequestHandler getTaskManager() {
        return getJobQueue();
    }

    default RequestHandler getCommandInvoker() {
        return getJobQueue();
    }

    default DatedLicense getOptions() {
        return getViewModel();
    }

    default DialogHost getDialogHost() {
        return getWindow();
    }

    default DialogHost getHost() {
        return getWindow();
    }

    default SelectionEvent2 getSelectionEvent() {
        return getSelectionSource();
    }

    default SelectionEvent2 getRoot() {
        return getSelectionSource();
    }

    default SelectionEvent2 getCurrentSelection() {
        return getSelectionSource();
    }

    default SelectionEvent2 getModel() {
        return getSelectionSource();
    }

    default RepositoryProvider2 getRepositoryProvider() {
        return getProvider();
    }

    default ViewContext getSelectionProvider() {
        return this;
    }

    default List getSelection(boolean selectionRequired) {
        return getActionContext().getItems(selectionRequired);
    }

    default SelectionEvent2 getModeSource() {
        return getSelectionSource();
    }

    default DatedLicense getProjectModel() {
        return getViewModel();
    }

    default StatusResolver getStatusResolver() {
        return getWorkingCopy();
    }
}
