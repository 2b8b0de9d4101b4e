/*
 * Identifies a repository by a numeric id, its root URL and a UUID, and builds node URLs from that
 * root. The two factories differ only in how they parse the URL string, and parse errors come out
 * as SVNException.
 */
package com.miratra.svn.status;

import org.tmatesoft.svn.core.SVNException;

import talvatra.RepoPath;
import talvatra.RepositoryUrl;

public class RepositoryInfo {

    /**
     * Expects a URL string that is already encoded.
     */
    static RepositoryInfo create(int id, String encodedUrl, String uuid) throws SVNException {
        return new RepositoryInfo(id, RepositoryUrl.parseEncoded(encodedUrl), uuid); //NON-NLS
    }

    /**
     * Expects a decoded URL string.
     */
    static RepositoryInfo of(int id, String decodedUrl, String uuid) throws SVNException {
        return new RepositoryInfo(id, RepositoryUrl.parseDecoded(decodedUrl), uuid);
    }

    private final int id;
    private final RepositoryUrl url;
    private final String uuid;

    /**
     * Private, so instances come only from create and of.
     */
    private RepositoryInfo(int id, RepositoryUrl url, String uuid) {
        this.id = id;
        this.url = url;
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public RepositoryUrl getUrl() {
        return url;
    }

    /**
     * Resolves the path against the stored URL only; the id plays no part.
     */
    public RepositoryUrl resolve(RepoPath path) {
        return url.withPath(path);
    }

    public String getUuid() {
        return uuid;
    }

}
