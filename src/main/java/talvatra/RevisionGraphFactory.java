/*
 * Creates the graph view resource for a branch history root; may throw SVNException.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public interface RevisionGraphFactory {
  ResourceConsumer createGraphView(LogAnchors anchors, RepositoryUrl url, BranchHistory rootNode, LogContext context, CancelToken cancelToken) throws SVNException;
}
