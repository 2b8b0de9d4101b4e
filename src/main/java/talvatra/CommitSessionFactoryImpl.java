/*
 * Creates CommitSessionImpl instances, taking the license from the request, and maps wizard page
 * presenters to short page names.
 */
package talvatra;

public class CommitSessionFactoryImpl implements CommitSessionFactory {

    /**
     * Unknown presenter types fail with AssertionFailure; both lock page types share the name
     * locks.
     */
    public static String nameOf(HistoryPresenter view) {
        if (view instanceof MoveDetectPage) return "detect-moves";
        if (view instanceof ExternalsPage) return "externals";
        if (view instanceof CommitFilesPresenter) return "files";
        if (view instanceof TreeControlPanel || view instanceof UnlockFilesPanel) return "locks";
        throw new AssertionFailure();
    }

    public CommitWorkflow create(ItemTreeDialog contentPanel, ChangeDetector launcher, ServiceContext3 context, ContextHolder options,
                                 DialogBuilderFactory executor, boolean defaultUi, CommitWorkflowContext request,
                                 DialogHost dialog, DialogHost focusShell, RunnableContext alternateHandler,
                                 DialogBuilderFactory defaultItemsProvider, TaskExecutor backgroundExecutor) {
        // The options and focusShell arguments are not passed to the session.
        return new CommitSessionImpl(contentPanel, alternateHandler, launcher, context, executor, defaultUi, request, dialog,
                defaultItemsProvider, backgroundExecutor, request.getLicense());
    }
}
