/*
 * Builds commit workflows by creating the base workflow and letting each contributed
 * ICommitWorkflowFactory wrap the previous result, in list order. The base CommitWorkflow is
 * adapted to ICommitWorkflow, passed through the chain, and the outermost result is adapted back
 * to CommitWorkflow. One CommitConverters instance is shared by the inbound and outbound adapters.
 * With an empty list, the base factory is returned directly and no adapters are involved.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;

import java.util.Iterator;
import java.util.List;

public final class CommitWorkflowFactoryChain implements CommitSessionFactory {
    private final CommitSessionFactoryImpl baseFactory;
    private final List factories;

    public static CommitSessionFactory of(List factories) {
        CommitSessionFactoryImpl baseFactory = new CommitSessionFactoryImpl();
        if (factories.size() > 0) {
            return new CommitWorkflowFactoryChain(baseFactory, factories);
        }
        else {
            return baseFactory;
        }
    }

    public CommitWorkflowFactoryChain(CommitSessionFactoryImpl baseFactory, List factories) {
        this.baseFactory = baseFactory;
        this.factories = factories;
    }

    @Override
    public CommitWorkflow create(ItemTreeDialog configurationStorage, ChangeDetector changeDetector, ServiceContext3 commitRequest, ContextHolder progress, DialogBuilderFactory dialogBuilderFactory, boolean localOptimizationPossible, CommitWorkflowContext commitSession, DialogHost packetDialogOwner, DialogHost postCommandDialogOwner, RunnableContext threadRunner, DialogBuilderFactory postCommandDialogBuilderFactory, TaskExecutor backgroundWorkRunner) {
        CommitWorkflow workflow = baseFactory.create(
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
        // The same converter instance reaches both CommitWorkflowAdapter and
        // CommitWorkflowWrapper.
        CommitConverters concurrencyListener = new CommitConverters();
        ICommitWorkflow convertedWorkflow = new CommitWorkflowAdapter(workflow, concurrencyListener);
        // One task runner, tied to the packet dialog owner, is shared by the services of every
        // factory.
        ImmediateTaskRunner taskSource = new ImmediateTaskRunner(packetDialogOwner);
        for (Iterator it = factories.iterator(); it.hasNext();) {
            ICommitWorkflowFactory factory = (ICommitWorkflowFactory)it.next();
            // Each factory receives the workflow built so far and a new services object, so the
            // last factory in the list produces the outermost workflow.
            convertedWorkflow = factory.createWorkflow(
                    convertedWorkflow,
                    new CommitWorkflowServicesImpl(threadRunner, commitRequest.getClient(), packetDialogOwner, postCommandDialogOwner, taskSource)
            );
        }

        return new CommitWorkflowWrapper(convertedWorkflow, concurrencyListener);
    }
}
