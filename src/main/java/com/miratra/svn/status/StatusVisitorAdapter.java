package com.miratra.svn.status;

import talvatra.RepoPath;

/**
 * Every callback does nothing; subclasses override only the kinds they need.
 */
public class StatusVisitorAdapter implements StatusVisitor {

    public void visit(VersionedEntryStatus status) {
    }

    public void visit(ExternalEntryStatus status) {
    }

    public void visit(StatusReport report) {
    }

    public void visit(RepoPath status) {
    }
}
