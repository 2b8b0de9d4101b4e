/*
 * Receives SVNKit's file checkout callbacks for one source URL at one revision and turns them into
 * temp files under targetDir plus per-URL property sets. Paths from the callbacks are resolved
 * against the target URL with withPath, so the files, properties and errors maps are keyed by full
 * RepositoryUrl. The streams map is keyed by the raw path string instead. Properties that arrive
 * through filePropertyChanged before getOutputStream decide whether content is written through an
 * EOL-translating stream. The owner calls closeStreams after the checkout, then reads files,
 * properties and recorded errors back by URL.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslatorOutputStream;
import org.tmatesoft.svn.core.io.ISVNFileCheckoutTarget;
import org.tmatesoft.svn.core.wc.ISVNOptions;

final class FileCheckoutTarget implements ISVNFileCheckoutTarget {
  private final Map streams;
  private final Map files;
  private final MultiMap properties;
  private final Map errors;
  private final File targetDir;
  private final FixedUrlRevision target;
  private final ISVNOptions options;
  private final ProgressTracker progress;
  private final ApplyOptions cancelChecker;

  public FileCheckoutTarget(File targetDir, FixedUrlRevision target, ISVNOptions options, ProgressTracker progress,
                            ApplyOptions cancelChecker) {
    this.target = target;
    this.options = options;
    this.streams = new HashMap();
    this.files = new HashMap();
    this.properties = new MultiMap();
    this.errors = new HashMap();
    this.targetDir = targetDir;
    this.progress = progress;
    this.cancelChecker = cancelChecker;
  }

  public void filePropertyChanged(String path, String name, SVNPropertyValue value) {
    // Entry properties are dropped; only the remaining properties reach the set and can influence
    // EOL translation.
    if (SVNProperty.isEntryProperty(name)) {
      return;
    }
    RepositoryUrl url = this.target.getUrl().withPath(RepoPath.parse(path));
    properties.addValue(url, SvnProperty.create(name, value));
  }

  public OutputStream getOutputStream(String path) throws SVNException {
    // Cancellation is polled each time a stream is requested; a null cancelChecker disables the
    // check.
    if (cancelChecker != null && this.cancelChecker.isCancelled()) {
      throw new SVNCancelException();
    }
    // A repeated request for the same path returns the stream already open, so each path gets one
    // temp file and one progress tick.
    OutputStream stream = (OutputStream) streams.get(path);
    if (stream == null) {
      try {
        RepoPath parsedPath = RepoPath.parse(path);
        RepositoryUrl url = this.target.getUrl().withPath(parsedPath);
        File file = CheckoutCoordinator.reserveTempPath(parsedPath.getName(), targetDir);
        // The pair is marked done when its stream opens, before any content is written, and the
        // message shows the path relative to the target URL.
        progress.markDone(new FixedUrlRevision(url, target.getRevision()), "Checking out " + PathUtils.toDisplayString(url.getRelativePath(this.target.getUrl())));
        files.put(url, file);
        stream = wrapTranslated(url, new FileOutputStream(file));
      }
      catch (IOException e) {
        throw new OfflineException(e);
      }
      streams.put(path, stream);
    }
    return stream;
  }

  public File getFile(RepositoryUrl url) {
    return (File) files.get(url);
  }

  public Set getProperties(RepositoryUrl url) {
    return properties.getValues(url);
  }

  /**
   * Closes every stream handed out by getOutputStream; the files should be read only after this
   * has run.
   */
  public void closeStreams() throws SVNException {
    try {
      for (Iterator i = streams.keySet().iterator(); i.hasNext();) {
        String path = (String) i.next();
        ((OutputStream) streams.get(path)).close();
      }
    }
    catch (IOException e) {
      throw new OfflineException(e);
    }
  }

  public void recordError(String path, SVNException e) {
    RepositoryUrl url = this.target.getUrl().withPath(RepoPath.parse(path));
    errors.put(url, e);
  }

  @Nullable
  public SVNException getError(RepositoryUrl url) {
    return (SVNException) errors.get(url);
  }

  /**
   * Raw output is kept unless properties were recorded for the URL and an svn:eol-style among them
   * resolves to EOL bytes. Only properties received before the stream opens are considered.
   */
  private OutputStream wrapTranslated(RepositoryUrl url, OutputStream stream) {
    Set props = this.properties.getValues(url);
    if (props == null) {
      return stream;
    }
    byte[] eolBytes = findEolBytes(props, this.options);
    if (eolBytes == null) {
      return stream;
    }
    // Line endings in the written content are converted to eolBytes.
    return new SVNTranslatorOutputStream(stream, eolBytes, false, null, false);
  }

  /**
   * The first svn:eol-style property found decides; SVNTranslator.getEOL maps its value using the
   * SVNKit options, and a null value means no translation.
   */
  private static byte[] findEolBytes(Set properties, ISVNOptions options) {
    for (Iterator<SvnProperty> iterator = properties.iterator(); iterator.hasNext();) {
      SvnProperty property = iterator.next();
      if ("svn:eol-style".equals(property.getName())) {
        String eolStyle = property.getValue();
        return eolStyle != null ? SVNTranslator.getEOL(eolStyle, options) : null;
      }
    }
    return null;
  }

}
