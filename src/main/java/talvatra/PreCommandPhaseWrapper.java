package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Runs a plug-in's pre-command phase before the commit command.
 */
final class PreCommandPhaseWrapper implements EntryFilter {
    private final ICommitPreCommandPhase phase;
    private final CommitConverters converters;

    public PreCommandPhaseWrapper(ICommitPreCommandPhase phase, CommitConverters converters) {
        this.phase = phase;
        this.converters = converters;
    }

    public List filter(List packets, Repository repository, ISVNEventHandler handler) {
        final SvnClientsImpl clients = new SvnClientsImpl(repository, handler);
        try {
            // The caller gets the list the phase returns, unwrapped, not the packets it passed in.
            return CommitPacketAdapter.unwrapAll(phase.process(CommitPacketAdapter.wrapAll(packets, converters), clients));
        }
        finally {
            // Clients are closed even when the phase throws.
            clients.close();
        }
    }
}
