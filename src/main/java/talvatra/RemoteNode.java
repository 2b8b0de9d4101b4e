/*
 * Describes one node in a remote repository at a fixed revision, addressed by its path relative to
 * the repository's location. The factories resolve HEAD to the latest revision number once, at
 * creation, so all later queries see the same revision. Kind checks, directory listings and
 * property fetches each send a fresh request at that revision through the shared SVNRepository.
 */
package talvatra;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class RemoteNode {
  private final SVNRepository repository;
  private final RepoPath path;
  private final long revision;

  public static RemoteNode forUrlRevision(SVNRepository repository, UrlRevision location) throws SVNException {
    // A null revision stands for HEAD, matching UrlRevision.toString.
    if (location.getRevision() == null) {
      return forHead(repository, location.getUrl());
    } else {
      return forFixed(repository, new FixedUrlRevision(location.getUrl(), location.getRevision().longValue()));
    }
  }

  public static RemoteNode forHead(SVNRepository repository, RepositoryUrl url) throws SVNException {
    return new RemoteNode(repository, url, repository.getLatestRevision());
  }

  public static RemoteNode forFixed(SVNRepository repository, FixedUrlRevision location) {
    return new RemoteNode(repository, location.getUrl(), location.getRevision());
  }

  private RemoteNode(SVNRepository repository, RepositoryUrl url, long revision) {
    Diagnostics.check(revision >= 0);

    this.repository = repository;
    // The URL is made relative to the repository's location; a URL outside that location gives
    // null and fails checkNotNull, so the repository must be opened at or above the node.
    this.path = Diagnostics.checkNotNull(url.getRelativePath(RepositoryUrl.fromUrlUnchecked(repository.getLocation())));
    this.revision = revision;
  }

  public RepositoryUrl getUrl() throws SVNException {
    return RepositoryUrl.fromUrl(repository.getLocation()).append(path);
  }

  public SVNNodeKind getKind() throws SVNException {
    // The result is not cached, so every isFile or isDirectory call makes a round trip.
    return repository.checkPath(relativePath(), revision);
  }

  public boolean isFile() throws SVNException {
    return getKind() == SVNNodeKind.FILE;
  }

  public boolean isDirectory() throws SVNException {
    return getKind() == SVNNodeKind.DIR;
  }

  public RepoPath getPath() {
    return path;
  }

  public Collection getDirEntries(SVNProperties properties, List collected) throws SVNException {
    return repository.getDir(relativePath(), revision, properties, collected);
  }

  public void fetchProperties(List sink, ProgressMessageListener progress) throws SVNException {
    progress.setStatus(UiStrings2.appendSpaceEllipsis("Fetching properties for '" + PathUtils.toDisplayString(path) + "' at revision " + revision));

    // Only DIR passes, so files and missing nodes are both rejected.
    if (!isDirectory())
      throw new OfflineException(getUrl() + " is no directory at revision " + revision + ".");

    SVNProperties entryProperties = new SVNProperties();
    // With a null handler, this call only fills entryProperties with the directory's own
    // properties; the child entries are not collected.
    repository.getDir(relativePath(), revision, entryProperties, (ISVNDirEntryHandler) null);

    for (String name : entryProperties.nameSet()) {
      sink.add(SvnProperty.create(name, entryProperties.getSVNPropertyValue(name)));
    }
  }

  // The path relative to the repository location, without the leading slash.
  private String relativePath() {
    String path = this.path.asString();

    // For example, "/trunk/src" becomes "trunk/src", and the root "/" becomes the empty string,
    // which SVNRepository reads as its own location.
    return path.substring(1);
  }
}
