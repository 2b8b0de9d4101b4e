package com.miratra.openapi.talvatra.command.commit;

import java.util.Set;

import com.miratra.openapi.talvatra.file.Path;

/**
 * A path that may have been moved to, with its candidate sources as CommitMoveSuggestionSource
 * items.
 */
public interface CommitMoveSuggestion {

    Path getTo();

    /**
     * Holds CommitMoveSuggestionSource items; one target may have several candidate sources.
     */
    Set getSources();
}
