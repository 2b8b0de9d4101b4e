/*
 * Wraps a HistoryItem as the packet-phase state, converting its packets to and from
 * CommitPacketAdapter instances. unwrap recovers the HistoryItem.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitPacketPhaseState;

import java.util.HashSet;
import java.util.Set;

class CommitPacketPhaseStateAdapter implements CommitPacketPhaseState {
    private final HistoryItem state;
    private final CommitConverters converters;

    public static HistoryItem unwrap(CommitPacketPhaseState packetPhaseState) {
        return ((CommitPacketPhaseStateAdapter) DepthConverter.checkedCast(packetPhaseState, CommitPacketPhaseStateAdapter.class)).state;
    }

    public static CommitPacketPhaseState wrap(HistoryItem state, CommitConverters converters) {
        return new CommitPacketPhaseStateAdapter(state, converters);
    }

    private CommitPacketPhaseStateAdapter(HistoryItem state, CommitConverters converters) {
        this.state = state;
        this.converters = converters;
    }

    public Set getPackets() {
        final Set packets = this.state.getPackets();
        // A null packet set stays null. Otherwise each call builds a new set of new adapters.
        return packets != null ? new HashSet(CommitPacketAdapter.wrapAll(packets, this.converters)) : null;
    }

    public void setPackets(Set packets) {
        // Stores a fresh set of the unwrapped contexts, and every element must be a
        // CommitPacketAdapter.
        this.state.setPackets(new HashSet(CommitPacketAdapter.unwrapAll(packets)));
    }
}
