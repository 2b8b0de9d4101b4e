/*
 * Lets an EntryFilter reshape the packet list before the commit command runs. API packets are
 * unwrapped to contexts, and the filtered result is wrapped back.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import java.util.List;

public final class CommitPreCommandPhaseAdapter implements ICommitPreCommandPhase {
    private final EntryFilter phase;
    private final CommitConverters converters;

    public CommitPreCommandPhaseAdapter(EntryFilter phase, CommitConverters converters) {
        this.phase = phase;
        this.converters = converters;
    }

    public List process(List packets, SvnClients clients) {
        // Like the post-command phase, this checks for a null context before using it.
        final SvnClientsImpl context = SvnClientsImpl.of(clients);
        if (context == null) {
            // The input list is returned as it came, unfiltered.
            return packets;
        }
        // The filtered contexts get new adapters that share these converters.
        return CommitPacketAdapter.wrapAll(this.phase.filter(CommitPacketAdapter.unwrapAll(packets), context.getRepository(), context.getHandler()), this.converters);
    }
}
