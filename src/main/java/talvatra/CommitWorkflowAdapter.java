package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Shows the built-in commit workflow to plug-ins as an API workflow.
 */
final class CommitWorkflowAdapter implements ICommitWorkflow {
    private final CommitWorkflow workflow;
    private final CommitConverters converters;
    private final List packetPhases;

    public CommitWorkflowAdapter(CommitWorkflow workflow, CommitConverters converters) {
        this.workflow = workflow;
        this.converters = converters;
        // The phases are wrapped once here. getPacketPhases returns the same adapters on every
        // call, and pages the workflow lists later are not included.
        this.packetPhases = new ArrayList();
        for (Iterator it = workflow.getPages().iterator(); it.hasNext();) {
            packetPhases.add(new CommitPacketPhaseAdapter((HistoryPresenter)it.next()));
        }
    }

    /**
     * Each call makes a new adapter around the workflow's current page.
     */
    public ICommitConfigurationPhase getConfigurationPhase() {
        return new CommitConfigurationPhaseAdapter(workflow.getPage());
    }

    public List getPacketPhases() {
        return packetPhases;
    }

    public Set prepareForPacketPhases(Set packets) {
        // Validation works on a new set of unwrapped packets, not on the set passed in.
        final Set prepared = workflow.validate(new HashSet(CommitPacketAdapter.unwrapAll(packets)));
        // A null result from validate stops the commit and passes through as null; otherwise the
        // kept packets are wrapped again into a new set.
        return prepared != null ? new HashSet(CommitPacketAdapter.wrapAll(prepared, converters)) : null;
    }

    public ICommitPreCommandPhase getPreCommandPhase() {
        return new CommitPreCommandPhaseAdapter(workflow.getFilter(), converters);
    }

    public ICommitPostCommandPhase getPostCommandPhase() {
        return new CommitPostCommandPhaseAdapter(workflow.getProcessor(), converters);
    }
}
