package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import java.util.List;

/**
 * Runs pre-commit processing on internal packets and wraps the result for the API.
 */
public final class CommitPreCommandPhaseAdapter implements ICommitPreCommandPhase {
    private final PreCommandProcessor phase;
    private final CommitConverters converters;

    public CommitPreCommandPhaseAdapter(PreCommandProcessor phase, CommitConverters converters) {
        this.phase = phase;
        this.converters = converters;
    }

    public List process(List packets, SvnClients clients) {
        // Unlike the post-command phase, this does not check for a null context before using it.
        final ClientContext context = ClientContext.of(clients);
        return CommitPacketAdapter.wrapAll(this.phase.process(CommitPacketAdapter.unwrapAll(packets), context.getClient(), context.getOptions()), this.converters);
    }
}
