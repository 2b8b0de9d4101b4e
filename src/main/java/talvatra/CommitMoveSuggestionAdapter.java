/*
 * Presents a MoveAlternatives as a CommitMoveSuggestion, converting its target and candidates
 * through the shared CommitConverters.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestion;
import com.miratra.openapi.talvatra.file.Path;

import java.util.Set;

class CommitMoveSuggestionAdapter implements CommitMoveSuggestion {
    private final MoveAlternatives move;
    private final CommitConverters converters;

    CommitMoveSuggestionAdapter(MoveAlternatives move, CommitConverters converters) {
        this.move = move;
        this.converters = converters;
    }

    public Path getTo() {
        return (Path) this.converters.getPaths().map(this.move.getTarget());
    }

    public Set getSources() {
        // Each call builds the set anew from the current candidates.
        return this.converters.getSources().mapAll(this.move.getCandidates());
    }
}
