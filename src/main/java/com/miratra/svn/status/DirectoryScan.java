/*
 * Holds the settings for one directory scan: whether it descends into subdirectories, and a
 * PathMap built from the given normalizer.
 */
package com.miratra.svn.status;

import talvatra.PathMap;
import talvatra.PathNormalizer;

class DirectoryScan {
    private final boolean recursive;
    private final PathMap matcher;

    public DirectoryScan(boolean recursive, PathNormalizer normalizer) {
        this.recursive = recursive;
        this.matcher = new PathMap(normalizer);
    }

    public PathMap getMatcher() {
        return this.matcher;
    }

    public boolean isRecursive() {
        return this.recursive;
    }
}
