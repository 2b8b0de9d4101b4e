package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Fetches the locks held in the repository below a working-copy directory, keyed by their path on
 * the server.
 */
final class LockFetcher
{
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.locks");
  
  /**
   * With INFINITY all locks below location are returned, otherwise only those on its direct
   * children.
   */
  @NotNull
  public static Map fetchLocks(@NotNull Repository repository, @NotNull RepositoryUrl location, @NotNull RepositoryLocation localRoot, @NotNull Depth depth)
    throws SVNException
  {
    SVNRepository svnRepository = repository.openRepository(location, true);
    RepositoryUrl root = RepositoryUrl.fromUrl(svnRepository.getRepositoryRoot(true));
    
    Map locks = new HashMap();
    // The empty path asks for every lock at or below the opened location; depth is applied in the
    // loop below.
    SVNLock[] found = svnRepository.getLocks("");
    for (int i = 0; i < found.length; i++)
    {
      // Lock paths are relative to the repository root, so they are joined to the root before
      // being compared with location.
      RepoPath path = root.append(RepoPath.parse(found[i].getPath())).getPath();
      RepoPath relative = path.relativeTo(location.getPath());
      // Skips locks outside location and any lock on location itself.
      if ((relative == null) || (relative.isEmpty())) {
        continue;
      }
      // A single segment means a direct child, e.g. "a" but not "a/b".
      if ((depth == Depth.INFINITY) || (PathUtils.segmentNames(relative).size() == 1)) {
        locks.put(path, found[i]);
      }
    }
    log.debug(locks.size() + " locks found for " + localRoot + " in " + location);
    return locks;
  }
}
