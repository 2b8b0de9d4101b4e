/*
 * WorkingCopyUpdater that alters nothing: collectPaths returns the given set itself, and
 * processMap ignores its map.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public class PassThroughUpdateFilter implements WorkingCopyUpdater {
   public Set collectPaths(Set targets, Repository repository, ISVNEventHandler handler) {
      return targets;
   }

   public void processMap(Map map, Repository repository, ISVNEventHandler handler) {
   }
}
