/*
 * Presents the pristine (BASE) copy of a working-copy file as a source of content, encoding and
 * properties. The create step looks up the pristine file through a session repository and fails
 * soft, returning null when no pristine copy is stored or the lookup throws. Encoding and
 * line-separator lookups read single BASE properties of the working file and let VersionedFile
 * interpret them; each borrows a repository from the context and releases it in a finally block.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class PristineFileImpl implements EncodedContentSource, EncodingSource, PropertiesSource {
  private final File workingFile;
  private final File pristinePath;
  private final SessionRepositoryProvider context;

  /**
   * Both factories share create, so either may return null.
   */
  public static EncodedContentSource open(RepositoryLocation location, SessionRepositoryProvider context) {
    return create(location, context);
  }

  public static PropertiesSource openPristine(RepositoryLocation location, SessionRepositoryProvider context) {
    return create(location, context);
  }

  private PristineFileImpl(File workingFile, File pristinePath, SessionRepositoryProvider context) {
    this.workingFile = workingFile;
    this.pristinePath = pristinePath;
    this.context = context;
  }

  /**
   * Opens a new stream on every call; the caller must close it.
   */
  @NotNull
  public InputStream openStream() throws FileNotFoundException {
    return new FileInputStream(pristinePath);
  }

  public String getEncodingName() {
    Repository repository = context.getRepository();
    try {
      List<SvnProperty> properties = new ArrayList<SvnProperty>();

      SvnProperty mimeTypeProperty = PropertyReader.readProperty(workingFile, "svn:mime-type", SVNRevision.BASE, repository);
      // Only properties that are actually set are added, so charsetFrom gets an empty list when
      // neither exists.
      if (mimeTypeProperty != null)
        properties.add(mimeTypeProperty);

      SvnProperty charsetProperty = PropertyReader.readProperty(workingFile, "svnkit:charset", SVNRevision.BASE, repository);
      if (charsetProperty != null)
        properties.add(charsetProperty);

      return VersionedFile.charsetFrom(properties, false);
    } catch (SVNException e) {
      // A failed property read is reported as no encoding instead of being thrown.
      return null;
    } finally {
      repository.release();
    }
  }

  public String getLineSeparator() {
    Repository repository = context.getRepository();
    try {
      List<SvnProperty> properties = new ArrayList<SvnProperty>();
      SvnProperty eolStyleProperty = PropertyReader.readProperty(workingFile, "svn:eol-style", SVNRevision.BASE, repository);
      if (eolStyleProperty != null)
        properties.add(eolStyleProperty);

      return VersionedFile.eolStyleFrom(properties);
    } catch (SVNException e) {
      // As with the encoding, a read failure yields null rather than an exception.
      return null;
    } finally {
      repository.release();
    }
  }

  public Set getProperties() {
    return VersionedFile.loadProperties(workingFile, SVNRevision.BASE, context);
  }

  private static PristineFileImpl create(RepositoryLocation location, SessionRepositoryProvider context) {
    File workingFile = location.toFile();
    try {
      Repository repository = context.getSessionRepository();
      try {
        // The path comes from the working-copy context carried by the session repository; null
        // means no pristine copy is stored.
        File pristinePath = repository.getContext().getPristineContents(workingFile, false, true).path;
        if (pristinePath == null) {
          return null;
        }
        // A stored path must name an existing regular file before the object is built.
        Diagnostics.check(pristinePath.isFile());

        return new PristineFileImpl(workingFile, pristinePath, context);
      } finally {
        // Released before create returns, so the instance keeps only the provider and borrows a
        // repository again for each property lookup.
        repository.release();
      }
    } catch (SVNException e) {
      return null;
    }
  }
}
