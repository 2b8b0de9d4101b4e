package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;

import java.util.Iterator;
import java.util.List;

/**
 * Lets plugin factories decorate the base commit workflow, each wrapping the result of the one
 * before.
 */
public final class CommitWorkflowFactoryChain implements CommitWorkflowFactory {
    private final BaseCommitWorkflowFactory baseFactory;
    private final List factories;

    /**
     * With no plugin factories the base factory is returned directly, which skips all API
     * conversion.
     */
    public static CommitWorkflowFactory of(List factories) {
        BaseCommitWorkflowFactory baseFactory = new BaseCommitWorkflowFactory();
        if (factories.size() > 0) {
            return new CommitWorkflowFactoryChain(baseFactory, factories);
        }
        else {
            return baseFactory;
        }
    }

    public CommitWorkflowFactoryChain(BaseCommitWorkflowFactory baseFactory, List factories) {
        this.baseFactory = baseFactory;
        this.factories = factories;
    }

    @Override
    public CommitWorkflow createWorkflow(WorkflowSource configurationStorage, ChangeDetector changeDetector, CommitRequest commitRequest, ProgressListener progress, DialogBuilderFactory dialogBuilderFactory, boolean localOptimizationPossible, CommitSession2 commitSession, DialogHost packetDialogOwner, DialogHost postCommandDialogOwner, RunnableContext threadRunner, DialogBuilderFactory postCommandDialogBuilderFactory, TaskExecutor backgroundWorkRunner) {
        CommitWorkflow workflow = baseFactory.createWorkflow(
                configurationStorage,
                changeDetector,
                commitRequest,
                progress,
                dialogBuilderFactory,
                localOptimizationPossible,
                commitSession,
                packetDialogOwner,
                postCommandDialogOwner,
                threadRunner,
                postCommandDialogBuilderFactory,
                backgroundWorkRunner
        );
        // The same converter is used for the adapter and for the final wrapper, so packets map
        // back to their original objects.
        PacketConverters concurrencyListener = new PacketConverters();
        ICommitWorkflow convertedWorkflow = new CommitWorkflowAdapter(workflow, concurrencyListener);
        DialogTaskSource taskSource = new DialogTaskSource(packetDialogOwner);
        // Factories are applied in list order, so the last one gives the outermost workflow.
        for (Iterator it = factories.iterator(); it.hasNext();) {
            ICommitWorkflowFactory factory = (ICommitWorkflowFactory)it.next();
            convertedWorkflow = factory.createWorkflow(
                    convertedWorkflow,
                    new CommitWorkflowServicesImpl(threadRunner, commitRequest.getProviderHolder(), packetDialogOwner, postCommandDialogOwner, taskSource)
            );
        }

        CommitWorkflow workflow1 = new CommitWorkflowWrapper(convertedWorkflow, concurrencyListener);
        return workflow1;
    }
}
