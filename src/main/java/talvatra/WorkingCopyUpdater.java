/*
 * Declares two operations, one on a set of paths and one on a map, each using a repository and an
 * SVN event handler.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public interface WorkingCopyUpdater {
  Set collectPaths(Set paths, Repository repository, ISVNEventHandler handler);

  void processMap(Map map, Repository repository, ISVNEventHandler handler);
}
