package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import java.util.List;

/**
 * Runs pre-commit processing on internal packets and wraps the result for the API.
 */
public final class CommitPreCommandPhaseAdapter implements ICommitPreCommandPhase {
    private final EntryFilter phase;
    private final CommitConverters converters;

    public CommitPreCommandPhaseAdapter(EntryFilter phase, CommitConverters converters) {
        this.phase = phase;
        this.converters = converters;
    }

    public List process(List packets, SvnClients clients) {
        // Unlike the post-command phase, this does not check for a null context before using it.
        final SvnClientsImpl context = SvnClientsImpl.of(clients);
        return CommitPacketAdapter.wrapAll(this.phase.filter(CommitPacketAdapter.unwrapAll(packets), context.getRepository(), context.getHandler()), this.converters);
    }
}
