/*
 * Receives the four kinds of status item through visit overloads. Each accept call forwards to the
 * visit overload chosen by the argument's compile-time type.
 */
package com.miratra.svn.status;

import talvatra.RepoPath;

/**
 * The accept defaults let any visitor be passed where a StatusReceiver is expected.
 */
public interface StatusVisitor extends StatusReceiver {

    void visit(VersionedEntryStatus status);

    void visit(ExternalEntryStatus status);

    void visit(StatusReport status);

    void visit(RepoPath status);

    default void accept(VersionedEntryStatus status) {
        visit(status);
    }

    default void accept(ExternalEntryStatus status) {
        visit(status);
    }

    default void accept(StatusReport status) {
        visit(status);
    }

    default void accept(RepoPath status) {
        visit(status);
    }
}
