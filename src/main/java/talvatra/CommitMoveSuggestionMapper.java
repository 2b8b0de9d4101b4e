/*
 * Wraps each MoveAlternatives in a new CommitMoveSuggestionAdapter that shares this mapper's
 * converters, so every suggestion converts paths the same way.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestion;

public class CommitMoveSuggestionMapper implements Mapper<MoveAlternatives, CommitMoveSuggestion> {
    private final CommitConverters converters;

    public CommitMoveSuggestionMapper(CommitConverters converters) {
        this.converters = converters;
    }

    @Override
    public CommitMoveSuggestion map(MoveAlternatives alternatives) {
        return new CommitMoveSuggestionAdapter(alternatives, this.converters);
    }
}
