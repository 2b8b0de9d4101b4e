/*
 * Presents one MoveCandidate as a suggestion source. Its path goes through the path converter, and
 * its similarity is returned unchanged as the probability.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestionSource;
import com.miratra.openapi.talvatra.file.Path;

class CommitMoveSuggestionSourceAdapter implements CommitMoveSuggestionSource {
    private final MoveCandidate source;
    private final CommitConverters converters;

    public CommitMoveSuggestionSourceAdapter(MoveCandidate source, CommitConverters converters) {
        this.source = source;
        this.converters = converters;
    }

    public Path getSource() {
        // Converted on each call, not cached.
        return (Path) this.converters.getPaths().map(this.source.getSource());
    }

    public double getProbability() {
        return this.source.getSimilarity();
    }
}
