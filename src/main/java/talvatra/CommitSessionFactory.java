/*
 * Factory contract that builds a CommitWorkflow from the dialog, detector, contexts, executors and
 * hosts that a commit session needs.
 */
package talvatra;

public interface CommitSessionFactory {
    CommitWorkflow create(ItemTreeDialog contentPanel, ChangeDetector launcher, ServiceContext3 context, ContextHolder options,
                          DialogBuilderFactory executor, boolean keepDialogOpen, CommitWorkflowContext request, DialogHost dialog,
                          DialogHost focusShell, RunnableContext exceptionHandler, DialogBuilderFactory backgroundExecutor,
                          TaskExecutor handler);
}
