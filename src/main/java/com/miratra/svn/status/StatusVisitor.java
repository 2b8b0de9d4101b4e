package com.miratra.svn.status;

import talvatra.RepoPath;

/**
 * Each status kind arrives through its own overload, chosen by static type.
 */
public interface StatusVisitor {

    void visit(VersionedEntryStatus status);

    void visit(ExternalEntryStatus status);

    void visit(StatusReport status);

    void visit(RepoPath status);
}
