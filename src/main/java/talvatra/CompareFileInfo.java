/*
 * Holds what one compare side knows: an optional content source, its SVN properties, an optional
 * encoding filter, an optional backing file and a tri-state binary flag. The static helpers decide
 * binary status from the svn:mime-type property.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class CompareFileInfo
{
  private final InputSource source;
  private final EncodingSource encodingInfo;
  private final File file;
  /**
   * Null means the binary status is unknown, as for a directory side built by resolveCompareSide.
   */
  private final Boolean binary;
  private final PropertiesSource revisionInfo;

  /**
   * Scans for svn:mime-type. A text type returns false and a non-text type returns true. With
   * defaultToText, a non-text entry is skipped and scanning goes on, so the result falls through
   * to false. No mime-type property also gives false.
   */
  public static boolean isBinaryContent(final Collection properties, boolean defaultToText)
  {
    if (properties == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    for (Iterator iterator = properties.iterator(); iterator.hasNext();) {
      final SvnProperty property = (SvnProperty)iterator.next();
      final String name = property.getName();

      if (name.equals("svn:mime-type")) {
        boolean isText = MimeType.of(property.getValue()).isText();
        if (!isText && defaultToText) {
          continue;
        }
        return !isText;
      }
    }

    return false;
  }

  /**
   * Reads the working-revision properties of the location's file; any SVNException gives null,
   * meaning unknown, instead of an exception.
   */
  public static  Boolean isBinaryAt(final RepositoryLocation location, final Repository repository, final boolean defaultToText)
  {
    try {
      return CompareFileInfo.isBinaryContent(PropertyReader.readProperties(location.toFile(), SVNRevision.WORKING, repository), defaultToText);

    }
    catch (SVNException e) {
      return null;
    }
  }

  public static Boolean isBinaryFile(final RepositoryLocation location, final Repository repository, final boolean defaultToText)
  {
    return isBinaryAt(location, repository, defaultToText);
  }

  /**
   * Every argument may be null; a null binary flag means the kind is unknown.
   */
  public static CompareFileInfo create( InputSource source,  PropertiesSource info,  EncodingSource encodingInfo,  File file, final  Boolean binary)
  {
    final CompareFileInfo res = new CompareFileInfo(source, info, encodingInfo, file, binary);
    if (res == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return res;
  }

  private CompareFileInfo(final  InputSource source, final  PropertiesSource info, final  EncodingSource encodingInfo, final  File file, final Boolean binary)
  {
    this.source = source;
    this.file = file;
    this.binary = binary;
    this.encodingInfo = encodingInfo;
    this.revisionInfo = info;
  }

  public  InputSource getSource()
  {
    return source;
  }

  public  PropertiesSource getRevisionInfo()
  {
    return revisionInfo;
  }

  public File getFile()
  {
    return file;
  }

  public Boolean getIsBinary()
  {
    return binary;
  }

  public EncodingSource getEncodingInfo()
  {
    return encodingInfo;
  }

}
