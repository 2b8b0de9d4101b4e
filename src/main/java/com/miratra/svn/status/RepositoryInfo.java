package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;

import talvatra.RepoPath;
import talvatra.RepositoryUrl;

public class RepositoryInfo {

    /**
     * The URL must be given in encoded form, because it is parsed here by
     * RepositoryUrl.parseEncoded.
     */
    static RepositoryInfo create(int revision, String encodedUrl, String name) throws SVNException {
        return new RepositoryInfo(revision, RepositoryUrl.parseEncoded(encodedUrl), name); //NON-NLS
    }

    static RepositoryInfo of(int revision, String decodedUrl, String name) throws SVNException {
        return new RepositoryInfo(revision, RepositoryUrl.parseDecoded(decodedUrl), name);
    }

    private final int revision;
    private final RepositoryUrl url;
    private final String name;

    private RepositoryInfo(int revision, RepositoryUrl url, String name) {
        this.revision = revision;
        this.url = url;
        this.name = name;
    }

    public int getRevision() {
        return revision;
    }

    public RepositoryUrl getUrl() {
        return url;
    }

    /**
     * Resolves the path against the stored URL only; the revision plays no part.
     */
    public RepositoryUrl resolve(RepoPath path) {
        return url.withPath(path);
    }

    public String getName() {
        return name;
    }

}
