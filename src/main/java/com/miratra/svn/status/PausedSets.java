/*
 * An OfflineException with the fixed message "Paused" that carries a nodes set and an excluded set
 * to whoever catches it; both sets are stored exactly as passed, not copied.
 */
package com.miratra.svn.status;

import java.util.Set;

import talvatra.OfflineException;

public class PausedSets extends OfflineException {
    private final Set nodes;
    private final Set excluded;

    public PausedSets(Set nodes, Set excluded) {
        super("Paused");
        this.nodes = nodes;
        this.excluded = excluded;
    }

    public Set getNodes() {
        return this.nodes;
    }

    public Set getExcluded() {
        return this.excluded;
    }
}
