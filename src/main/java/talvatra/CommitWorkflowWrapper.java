/*
 * Adapts an ICommitWorkflow back to the internal CommitWorkflow interface by wrapping each phase
 * it exposes. The configuration and packet phases are wrapped once in the constructor, while the
 * pre- and post-command phases are wrapped anew on each call. The shared CommitConverters is
 * passed to every wrapper that converts packets.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CommitWorkflowWrapper implements CommitWorkflow {
    private final ICommitWorkflow workflow;
    private final ConfigurationPhaseWrapper configurationPhase;
    private final List packetPhases;
    private final CommitConverters listener;

    public CommitWorkflowWrapper(ICommitWorkflow workflow, CommitConverters listener) {
        this.workflow = workflow;
        this.configurationPhase = new ConfigurationPhaseWrapper(workflow.getConfigurationPhase());
        this.packetPhases = new ArrayList();
        this.listener = listener;
        // Packet phases are read once here, in their original order; getPages returns this fixed
        // list.
        List phases = workflow.getPacketPhases();
        for (Iterator it = phases.iterator(); it.hasNext();) {
            ICommitPacketPhase phase = (ICommitPacketPhase)it.next();
            packetPhases.add(new PacketPhaseWrapper(phase, listener));
        }
    }

    @Override
    public SettingsHolder getPage() {
        return configurationPhase;
    }

    @Override
    public List getPages() {
        return packetPhases;
    }

    /**
     * Packets are wrapped for the external workflow, passed through prepareForPacketPhases, and
     * unwrapped again. A null result from the workflow is passed on as null.
     */
    @Override
    public Set validate(Set packets) {
        Set packetChangeSets = new HashSet(CommitPacketAdapter.wrapAll(packets, listener));
        packetChangeSets = workflow.prepareForPacketPhases(packetChangeSets);
        return packetChangeSets != null ? new HashSet(CommitPacketAdapter.unwrapAll(packetChangeSets)) : null;
    }

    @Override
    public EntryFilter getFilter() {
        return new PreCommandPhaseWrapper(workflow.getPreCommandPhase(), listener);
    }

    @Override
    public ChangeProcessor getProcessor() {
        return new PostCommandPhaseWrapper(workflow.getPostCommandPhase(), listener);
    }
}
