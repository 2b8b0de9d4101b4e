/*
 * Wraps each MoveCandidate in a new CommitMoveSuggestionSourceAdapter, and all adapters from one
 * mapper share its converters.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestionSource;

public class CommitMoveSuggestionSourceMapper implements Mapper<MoveCandidate, CommitMoveSuggestionSource> {
    private final CommitConverters converters;

    public CommitMoveSuggestionSourceMapper(CommitConverters converters) {
        this.converters = converters;
    }

    @Override
    public CommitMoveSuggestionSource map(MoveCandidate source) {
        return new CommitMoveSuggestionSourceAdapter(source, this.converters);
    }
}
