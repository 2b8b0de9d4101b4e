/*
 * No-op visitor whose visit methods do nothing. Both the forward and accept entry points route to
 * them, so a subclass such as StatusFinder overrides only the visit methods it needs.
 */
package com.miratra.svn.status;

import talvatra.RepoPath;

public class StatusVisitorAdapter implements StatusVisitor, StatusListener {

    public void visit(VersionedEntryStatus status) {
    }

    public void visit(ExternalEntryStatus status) {
    }

    public void visit(StatusReport report) {
    }

    public void visit(RepoPath status) {
    }

    /**
     * Calls the overridable visit, so an override receives items from forward as well as from
     * accept.
     */
    public void forward(VersionedEntryStatus status) {
        visit(status);
    }

    public void forward(ExternalEntryStatus status) {
        visit(status);
    }

    public void forward(StatusReport report) {
        visit(report);
    }

    public void forward(RepoPath path) {
        visit(path);
    }

    public void accept(VersionedEntryStatus status) {
        visit(status);
    }

    public void accept(ExternalEntryStatus status) {
        visit(status);
    }

    public void accept(StatusReport report) {
        visit(report);
    }

    public void accept(RepoPath path) {
        visit(path);
    }
}
