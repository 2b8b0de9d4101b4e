package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.DefaultSVNDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

/**
 * Builds the change report of a revision: every changed path with its kind of change, followed by
 * the unified diff of each changed file between its left and its right location.
 */
final class ChangeReportFactory {
  /**
   * Orders by path string with String.compareTo, so by char codes and case-sensitive: "B" sorts
   * before "a".
   */
  private static final Comparator BY_PATH = new Comparator() {
    public int compare(Object o1, Object o2) {
      return ((EntryMatch) o1).getPath().getPathString().compareTo(((EntryMatch) o2).getPath().getPathString());
    }
  };

  /**
   * All locations lie below base. A side that is no file, such as the left side of an added file,
   * is compared as empty; entries without a file on either side are only listed.
   */
  @NotNull
  public static ResourceConsumer create(@NotNull final ChangeReportTask report, @NotNull StringProvider contentProvider,
                                        @NotNull Set entries, @NotNull Repository repository, @NotNull RepositoryUrl base,
                                        @NotNull CompareOptions options, @NotNull ProgressLog progress,
                                        @NotNull ApplyOptions cancel) throws SVNException {
    // Sorts a copy; the caller's set stays as it is.
    final List sorted = new ArrayList(entries);
    Collections.sort(sorted, BY_PATH);

    final StringBuilder text = new StringBuilder();
    for (Iterator it = sorted.iterator(); it.hasNext();) {
      final EntryMatch entry = (EntryMatch) it.next();
      // One line per entry: the type value, a tab, then the path.
      text.append(entry.getType().getValue()).append('\t').append(entry.getPath().getPathString()).append('\n');
    }

    final SVNRepository svnRepository = repository.getSvnRepository(base, true);
    final DefaultSVNDiffGenerator generator = new DefaultSVNDiffGenerator();
    // Only the first diff option comes from options; the other two stay off.
    generator.setDiffOptions(new SVNDiffOptions(options.getHashMode(), false, false));
    // Added and deleted files are diffed in full against an empty side instead of being left out.
    generator.setDiffAdded(true);
    generator.setDiffDeleted(true);

    try {
      // The files "left" and "right" in this directory are reused for every entry.
      final File tempDir = FileUtils2.createTempDirWithWiper("changes", "report", TempFiles.getTempDirectory());
      for (int index = 0; index < sorted.size(); index++) {
        // Checked before each entry; a cancel drops the report built so far.
        if (cancel.isCancelled()) {
          throw new SVNCancelException();
        }
        progress.setProgress(index, sorted.size());

        final EntryMatch entry = (EntryMatch) sorted.get(index);
        final SVNProperties leftProperties = new SVNProperties();
        final SVNProperties rightProperties = new SVNProperties();
        final File leftFile = new File(tempDir, "left");
        final File rightFile = new File(tempDir, "right");
        final boolean hasLeft = fetchFile(svnRepository, base, entry.getLeft(), leftProperties, leftFile);
        final boolean hasRight = fetchFile(svnRepository, base, entry.getRight(), rightProperties, rightFile);
        // Neither side is a file, e.g. a directory, so the entry stays in the list only.
        if (!hasLeft && !hasRight) {
          continue;
        }

        final ByteArrayOutputStream diff = new ByteArrayOutputStream();
        generator.displayFileDiff(entry.getPath().getRelativePath(), leftFile, rightFile, report.getLeftLabel(), report.getRightLabel(),
                                  leftProperties.getStringValue(SVNProperty.MIME_TYPE), rightProperties.getStringValue(SVNProperty.MIME_TYPE), diff);
        // The charset comes from the right side, or from the left when the file is gone on the
        // right.
        text.append('\n').append(decode(diff.toByteArray(), hasRight ? rightProperties : leftProperties, contentProvider));

        leftFile.delete();
        rightFile.delete();
      }
    }
    catch (IOException e) {
      // I/O failures while writing the side files or decoding the diff surface as
      // OfflineException.
      throw new OfflineException(e);
    }
    // Marks progress complete, also when there are no entries.
    progress.setProgress(sorted.size(), sorted.size());

    final String result = text.toString();
    // The report reaches the view only when the consumer runs.
    return host -> report.getView().setReport(result);
  }

  /**
   * Writes the file's content to target, which stays empty when the location is no file.
   */
  private static boolean fetchFile(@NotNull SVNRepository svnRepository, @NotNull RepositoryUrl base, @NotNull FixedUrlRevision location,
                                   @NotNull SVNProperties properties, @NotNull File target) throws SVNException, IOException {
    final String path = location.getUrl().getRelativePath(base).getRelativePath();
    // Anything other than a file, a missing path included, leaves the target empty.
    final boolean isFile = svnRepository.checkPath(path, location.getRevision()) == SVNNodeKind.FILE;
    // The target is always created or truncated, so content from the previous entry can't leak
    // into this diff.
    final OutputStream out = new FileOutputStream(target);
    try {
      if (isFile) {
        svnRepository.getFile(path, location.getRevision(), properties, out);
      }
    }
    finally {
      out.close();
    }
    return isFile;
  }

  /**
   * Decodes the diff with the file's charset, as its svn:mime-type or svnkit:charset names it.
   */
  @NotNull
  private static String decode(@NotNull byte[] bytes, @NotNull SVNProperties properties, @NotNull StringProvider contentProvider) throws IOException {
    final List svnProperties = new ArrayList();
    for (Iterator it = properties.nameSet().iterator(); it.hasNext();) {
      final String name = (String) it.next();
      svnProperties.add(SvnProperty.create(name, properties.getSVNPropertyValue(name)));
    }
    // Null when the properties name no charset.
    @Nullable final String charset = VersionedFile.charsetFrom(svnProperties, true);

    final Reader reader = contentProvider.create(new CharsetLineFilter(charset, null)).createReader(new ByteArrayInputStream(bytes));
    try {
      final StringBuilder text = new StringBuilder();
      final char[] buffer = new char[4096];
      // Reads until read returns -1 at the end of the stream.
      for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer)) {
        text.append(buffer, 0, count);
      }
      return text.toString();
    }
    finally {
      reader.close();
    }
  }
}
