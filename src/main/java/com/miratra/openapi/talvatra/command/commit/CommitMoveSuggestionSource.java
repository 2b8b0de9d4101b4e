package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.Path;

/**
 * A candidate source of a move, with how likely it is the real one.
 */
public interface CommitMoveSuggestionSource {

    Path getSource();

    /**
     * Compare it between the sources of one suggestion to rank them.
     */
    double getProbability();
}
