/*
 * A hash key that pairs an index with a path string; two keys are equal only when both parts match
 * and the classes are identical.
 */
package com.miratra.svn.status;

class PathKey {
    private final int index;
    private final String path;

    public PathKey(int index, String path) {
        this.index = index;
        this.path = path;
    }

    /**
     * Hashing the path alone stays consistent with equals; keys that differ only in index simply
     * share a bucket.
     */
    public int hashCode() {
        return this.path.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == this.getClass()) {
            PathKey that = (PathKey)obj;
            return this.index == that.index && this.path.equals(that.path);
        } else {
            return false;
        }
    }
}
