/*
 * Exposes a working-copy file as content, encoding, line separator and Subversion properties, read
 * through PropertyReader with a Repository taken from the SessionRepositoryProvider. Each property
 * lookup takes its own Repository and closes it in finally, and an SVNException turns into a null
 * result instead of propagating. Static helpers derive a charset and an EOL string from a property
 * collection; the instance methods reuse them on properties read at the WORKING revision. open
 * returns null for paths FileTypeUtil does not treat as a real file, while openChecked wraps any
 * path.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class VersionedFile implements EncodedContentSource, PropertiesSource {
  private final File file;
  private final SessionRepositoryProvider pool;

  @Nullable
  public static Set loadProperties(File file, SVNRevision revision, SessionRepositoryProvider pool) {
    Repository repository = pool.getRepository();
    try {
      return new HashSet(PropertyReader.readProperties(file, revision, repository));
    }
    catch (SVNException e) {
      return null;
    }
    finally {
      repository.close();
    }
  }

  @Nullable
  public static String charsetFrom(Collection properties, boolean convertIfIsUTF_8) {
    SvnProperty charsetProperty = null;
    SvnProperty mimeTypeProperty = null;
    for (Iterator iterator = properties.iterator(); iterator.hasNext(); ) {
      SvnProperty property = (SvnProperty) iterator.next();
      if (property.getName().equals("svnkit:charset")) {
        charsetProperty = property;
      }
      else if (property.getName().equals("svn:mime-type")) {
        mimeTypeProperty = property;
      }
    }
    if (charsetProperty != null && charsetProperty.getValue() != null) {
      if (convertIfIsUTF_8) {
        return charsetProperty.getValue();
      }
      return "UTF-8";
    }
    if (mimeTypeProperty != null && mimeTypeProperty.getValue() != null) {
      String mimeType = mimeTypeProperty.getValue();
      // Non-text mime types carry no charset, so no parameter parsing is attempted for them.
      if (!SVNProperty.isTextMimeType(mimeType)) {
        return null;
      }
      List parts = TextUtil.split(mimeType, ";", false);
      for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
        String part = ((String) iterator.next()).trim();
        if (!part.startsWith("charset")) {
          continue;
        }
        part = part.substring("charset".length()).trim();
        if (!part.startsWith("=")) {
          continue;
        }
        part = part.substring("=".length()).trim();
        return part;
      }
    }
    return null;
  }

  @Nullable
  public static String eolStyleFrom(Collection properties) {
    for (Iterator iterator = properties.iterator(); iterator.hasNext(); ) {
      SvnProperty property = (SvnProperty) iterator.next();
      if (property.getName().equals("svn:eol-style")) {
        String stringValue = property.getValue();
        if (stringValue == null || "native".equals(stringValue)) {
          return null;
        }
        if ("CR".equals(stringValue)) {
          return new String(SVNProperty.EOL_CR_BYTES);
        }
        if ("LF".equals(stringValue)) {
          return new String(SVNProperty.EOL_LF_BYTES);
        }
        if ("CRLF".equals(stringValue)) {
          return new String(SVNProperty.EOL_CRLF_BYTES);
        }
        return null;
      }
    }
    return null;
  }

  @Nullable
  public static EncodedContentSource open(RepositoryLocation location, SessionRepositoryProvider pool) {
    File file = location.toFile();
    if (!FileTypeUtil.isRealFile(file, true)) {
      return null;
    }
    return new VersionedFile(file, pool);
  }

  @NotNull
  public static PropertiesSource openChecked(RepositoryLocation location, SessionRepositoryProvider pool) {
    File file = location.toFile();
    return new VersionedFile(file, pool);
  }

  private VersionedFile(@NotNull File file, @NotNull SessionRepositoryProvider pool) {
    this.file = file;
    this.pool = pool;
  }

  @NotNull
  public InputStream openStream() {
    try {
      if (FileTypeUtil.isSymlink(this.file)) {
        String detranslatedSymlinkName = SVNFileUtil.getSymlinkName(this.file);
        if (detranslatedSymlinkName == null) {
          throw new IOException("Cannot detranslate symbolic link " + this.file + "; file does not exist or not a symbolic link");
        }
        return new ByteArrayInputStream(("link " + detranslatedSymlinkName).getBytes());
      }
      return new FileInputStream(this.file);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public String getEncodingName() {
    // Reads only the mime type and charset properties at WORKING and passes true, so an
    // svnkit:charset value is returned verbatim.
    Repository repository = this.pool.getRepository();
    try {
      List properties = new ArrayList();
      SvnProperty mimeTypeProperty = PropertyReader.readProperty(this.file, "svn:mime-type", SVNRevision.WORKING, repository);
      if (mimeTypeProperty != null) {
        properties.add(mimeTypeProperty);
      }
      SvnProperty charsetProperty = PropertyReader.readProperty(this.file, "svnkit:charset", SVNRevision.WORKING, repository);
      if (charsetProperty != null) {
        properties.add(charsetProperty);
      }
      return charsetFrom(properties, true);
    }
    catch (SVNException e) {
      return null;
    }
    finally {
      repository.close();
    }
  }

  /**
   * Reads only svn:eol-style at WORKING; native, unknown or unreadable styles all come back as
   * null.
   */
  public String getLineSeparator() {
    Repository repository = this.pool.getRepository();
    try {
      List properties = new ArrayList();
      SvnProperty eolStyleProperty = PropertyReader.readProperty(this.file, "svn:eol-style", SVNRevision.WORKING, repository);
      if (eolStyleProperty != null) {
        properties.add(eolStyleProperty);
      }
      return eolStyleFrom(properties);
    }
    catch (SVNException e) {
      return null;
    }
    finally {
      repository.close();
    }
  }

  /**
   * May return null when the properties cannot be read.
   */
  public Set getProperties() {
    return loadProperties(this.file, SVNRevision.WORKING, this.pool);
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
