/*
 * Looks up the ChangePath for an absolute file of a given node kind, in two variants.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;

public interface StatusResolver {
  public ChangePath findStatus(File absoluteFile, SVNNodeKind kind);

  public ChangePath findStatusOrNull(File absoluteFile, SVNNodeKind kind);
}
