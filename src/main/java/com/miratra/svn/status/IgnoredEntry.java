/*
 * An immutable record of a path checked against ignore rules. It keeps separate flags for the
 * entry being ignored itself and for it being ignored through its directory.
 */
package com.miratra.svn.status;

import talvatra.RepoPath;

class IgnoredEntry {
    private final RepoPath entry;
    private final boolean dirIgnored;
    private final boolean ignored;

    public IgnoredEntry(RepoPath entry, boolean dirIgnored, boolean ignored) {
        this.entry = entry;
        this.dirIgnored = dirIgnored;
        this.ignored = ignored;
    }

    /**
     * The ignored flag is left out of this text. Prefixing an empty string turns a null entry into
     * "null" instead of throwing.
     */
    public String toString() {
        return "" + this.entry + "(dirIgnored=" + this.dirIgnored + ")";
    }

    public RepoPath getEntry() {
        return this.entry;
    }

    public boolean isDirIgnored() {
        return this.dirIgnored;
    }

    public boolean isIgnored() {
        return this.ignored;
    }
}
