/*
 * Holds the repository URL of a file external and an optional revision range, where null means
 * that bound was not given.
 */
package com.miratra.svn.status;

import org.jetbrains.annotations.Nullable;

import talvatra.RepositoryUrl;

public class ExternalInfo  {
    private final RepositoryUrl url;
    private final Long minRevision;
    private final Long maxRevision;

    public ExternalInfo(final RepositoryUrl url, @Nullable Long minRevision, @Nullable Long maxRevision) {
        this.url = url;
        this.minRevision = minRevision;
        this.maxRevision = maxRevision;
    }

    public RepositoryUrl getUrl() {
        return url;
    }

    /**
     * May be null.
     */
    public Long getMinRevision() {
        return minRevision;
    }
}
