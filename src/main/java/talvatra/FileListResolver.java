package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Resolves only the listed files and what lies below them; any other file has no status.
 */
public final class FileListResolver extends SvnPathResolver {
   private final List files;

   public FileListResolver(@NotNull List files) {
      // Copied, so later changes to the caller's list do not alter which files resolve.
      this.files = new ArrayList(files);
   }

   public ChangePath findStatusOrNull(File file, SVNNodeKind kind) {
      if (file == null) {
         return null;
      }
      final String path = file.getAbsolutePath();
      for (Iterator it = files.iterator(); it.hasNext();) {
         final String root = ((File) it.next()).getAbsolutePath();
         // The separator keeps root /work/a from matching /work/ab; a root already ending in the
         // separator is used as is.
         if (path.equals(root) || path.startsWith(root.endsWith(File.separator) ? root : root + File.separator)) {
            return super.findStatusOrNull(file, kind);
         }
      }
      return null;
   }
}
