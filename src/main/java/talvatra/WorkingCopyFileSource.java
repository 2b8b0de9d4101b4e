/*
 * Opens a node's working-copy file for reading and turns SVNKit's SVNException into an
 * IOException, so InputSource callers handle a single exception type.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.util.SVNLogType;

class WorkingCopyFileSource implements InputSource {

  final File file;
  final PropertyStateCollector owner;

  WorkingCopyFileSource(PropertyStateCollector props, File file) {
    owner = props;
    this.file = file;
  }

  @NotNull
  public InputStream openStream() throws IOException {
    try {
      return SVNFileUtil.openFileForReading(file, SVNLogType.WC);
    }
    catch (SVNException e) {
      // The original SVNException is kept as the cause.
      throw new IOException(e);
    }
  }
}
