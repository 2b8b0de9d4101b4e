/*
 * Supplies a node's file content and its properties to SVNKit through ISVNFileContentFetcher.
 * Content is copied from an InputSource into the target stream. Property lookups scan the given
 * property list by name.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.ISVNFileContentFetcher;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.util.SVNLogType;

class PropertyContentFetcher implements ISVNFileContentFetcher {

  private final InputSource contentSource;
  /**
   * PropertyEditorPanel passes the table model's rows here, not its original collection.
   */
  private final List properties;

  public PropertyContentFetcher(@NotNull InputSource contentSource, @NotNull List properties) {
    this.contentSource = contentSource;
    this.properties = properties;
  }

  public void fetchFileContent(@NotNull OutputStream targetStream) throws SVNException {
    InputStream inputStream;
    try {
      // A failure to open the stream is reported as OfflineException rather than as an SVN I/O
      // error.
      inputStream = contentSource.openStream();
    }
    catch (IOException e) {
      throw new OfflineException(e);
    }

    try {
      SVNTranslator.copy(inputStream, targetStream);
    }
    catch (IOException e) {
      SVNErrorMessage error = SVNErrorMessage.create(SVNErrorCode.IO_ERROR);
      // SVNErrorManager.error throws an SVNException that carries the I/O error code.
      SVNErrorManager.error(error, SVNLogType.DEFAULT);
    }
    finally {
      // The stream is closed whether or not the copy succeeded.
      SVNFileUtil.closeFile(inputStream);
    }
  }

  public boolean fileIsBinary() {
    for (Object property1 : properties) {
      SvnProperty property = (SvnProperty) property1;
      // Only the first svn:mime-type entry decides; with no such entry, the content counts as
      // text.
      if ("svn:mime-type".equals(property.getName())) {
        return SVNProperty.isBinaryMimeType(property.getTextValue());
      }
    }

    return false;
  }

  public SVNPropertyValue getProperty(final String name) {
    for (Object property1 : properties) {
      SvnProperty property = (SvnProperty) property1;
      // The first property with a matching name wins; if no name matches, the method returns null.
      if (CompareUtils.equal(name, property.getName())) {
        return SVNPropertyValue.create(property.getTextValue());
      }
    }
    return null;
  }

}
