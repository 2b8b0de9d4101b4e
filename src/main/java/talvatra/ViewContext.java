/*
 * Aggregate context for a view that combines several provider interfaces with accessors for the
 * model, action context, panel, selection source, progress and job queue. Default methods map many
 * alternative accessor names onto these, so changing an abstract accessor changes every alias that
 * forwards to it.
 */
package talvatra;

import java.util.List;

public interface ViewContext extends WindowServiceContext, CommandInvoker, ChangeSetStoreHolder, LayoutProvider, LogWriterSource, SelectionProvider, SessionContextProvider
{
    /**
     * A shared logger constant, initialized when the interface is.
     */
    Logger3 LOG = LoggerFactory3.getLogger( "q.table" );

    DatedLicense getViewModel();
    
    ActionSelectionContext getActionContext();
    
    ServiceContainer getPanel();

    ProjectWorkingCopies getSelectionSource();

    ProgressOperation createProgress(ViewSpec spec);

    RequestHandler getJobQueue();

    default RunnableContext getRunnableContext() {
        return getJobManager();
    }

    /**
     * This and getCommandInvoker both return the same job queue.
     */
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

    /**
     * This and the four similar aliases below all return getSelectionSource.
     */
    default ProjectWorkingCopies getSelectionEvent() {
        return getSelectionSource();
    }

    default ProjectWorkingCopies getRoot() {
        return getSelectionSource();
    }

    default ProjectWorkingCopies getCurrentSelection() {
        return getSelectionSource();
    }

    default ProjectWorkingCopies getModel() {
        return getSelectionSource();
    }

    default SessionRepositoryProvider getRepositoryProvider() {
        return getProvider();
    }

    default ViewContext getSelectionProvider() {
        // Returns this, so callers get the full ViewContext.
        return this;
    }

    default List getSelection(boolean selectionRequired) {
        // Delegates to the action context, so getActionContext must not return null here.
        return getActionContext().getItems(selectionRequired);
    }

    default ProjectWorkingCopies getModeSource() {
        return getSelectionSource();
    }

    default DatedLicense getProjectModel() {
        return getViewModel();
    }

    default StatusResolver getStatusResolver() {
        return getWorkingCopy();
    }
}
