/*
 * Enumeration of node kinds built from SVNKit's SVNNodeKind: DIR and FILE map to their constants,
 * and every other kind, null included, becomes UNKNOWN. Instances compare by identity and print
 * their lowercase label.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

public final class DirectoryType {
  public static final DirectoryType DIRECTORY = new DirectoryType("directory");
  public static final DirectoryType FILE = new DirectoryType("file");
  public static final DirectoryType UNKNOWN = new DirectoryType("unknown");

  public static DirectoryType fromKind(SVNNodeKind kind) {
    if (kind == SVNNodeKind.DIR) {
      return DIRECTORY;
    }
    else if (kind == SVNNodeKind.FILE) {
      return FILE;
    }
    return UNKNOWN;
  }

  private final String label;

  private DirectoryType(String type) {
    this.label = type;
  }

  @Override
  public String toString() {
    return label;
  }
}
