/*
 * Turns a local file into a change path: its absolute path with forward slashes, plus whether it
 * is a directory.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;

public class SvnPathResolver implements StatusResolver {
   public ChangePath findStatus(File file, SVNNodeKind kind) {
    ChangePath status = this.findStatusOrNull(file, kind);
    // Null is returned only for a null file, so that is the one case that throws.
    if (status == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return status;
    }
  }

   public ChangePath findStatusOrNull(File file, SVNNodeKind kind) {
    if (file == null) {
      return null;
    } else {
      String absolutePath = file.getAbsolutePath();
      String path;
      if (Platform2.isWindows()) {
        // keep the backslashes of UNC and long-path prefixes, use forward slashes for the rest
        if (absolutePath.startsWith("\\\\?\\UNC\\")) {
          path = "\\\\?\\UNC\\" + absolutePath.substring("\\\\?\\UNC\\".length()).replace(File.separatorChar, '/');
        } else if (absolutePath.startsWith("\\\\?\\")) {
          path = "\\\\?\\" + absolutePath.substring("\\\\?\\".length()).replace(File.separatorChar, '/');
        } else if (absolutePath.startsWith("\\\\")) {
          path = "\\\\" + absolutePath.substring("\\\\".length()).replace(File.separatorChar, '/');
        } else {
          path = absolutePath.replace(File.separatorChar, '/');
        }
      } else {
        path = absolutePath.replace(File.separatorChar, '/');
      }

      // The location uses an empty root, so it carries only the path.
      RepositoryLocation location = new RepositoryLocation(RepoPath.of(path), LocationRoot.EMPTY);
      // Without a kind, the file on disk tells whether it is a directory.
      boolean directory = kind != null ? kind == SVNNodeKind.DIR : file.isDirectory();
      return new ChangePath(location, directory);
    }
  }
}
