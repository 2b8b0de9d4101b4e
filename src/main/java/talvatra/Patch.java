package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class models a patch file consisting of patches to single files.
 */
public final class Patch {

  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.patch");

  private final List filePatches;

  public static Patch readPatch(final InputOpener inputOpener, final URL contentUrl) throws IOException {
    LOG.info("Reading patch " + contentUrl);

    final NumberedReader numberedReader = new NumberedReader(new LineReader(inputOpener.createReader(contentUrl.openStream()), false));

    try {
      final UnifiedDiffParser patchParser = new UnifiedDiffParser();
      final PatchLineReader patchLineReader = new PatchLineReader(numberedReader);

      return new Patch(patchParser.parseFilePatches(patchLineReader));
    } finally {
      // The reader is closed even when parsing fails.
      numberedReader.close();
    }
  }

  private Patch(final List filePatches) {
    this.filePatches = filePatches;
  }

  public List getFilePatches() {
    return Collections.unmodifiableList(filePatches);
  }

  /**
   * Find the directory to apply the contained patches to.
   * <p/>
   * The search starts at <code>baseDir</code> and walks up the parent directories until
   * <code>originalBase</code> has been checked. If the patches do not apply to any of these directories,
   * the complete tree below <code>originalBase</code> is searched.
   *
   * @param originalBase the directory where the upward search stops and the subtree search starts
   * @param baseDir      the directory where the search begins.
   * @param log          a log to emit progress notifications
   * @param options      the options used for the applicability check.
   * @return a <code>File</code> object representing the directory determined to apply the diffs to or
   *         <code>null</code> if no such directory was found.
   */
  public File findMatchingDirectory(final File originalBase, final File baseDir, final ProgressLog log,
                                    final ApplyOptions options) {
    LOG.info("Checking for matching directory at " + originalBase + ";originalBase=" + baseDir);

    final Set oldFilePaths = new HashSet();

    for (Iterator<FilePatch> i = filePatches.iterator(); i.hasNext();) {
      final FilePatch filePatch = i.next();
      final List chunks = filePatch.getChunks();

      // Only files that must already exist count; new-file patches and empty patches cannot
      // confirm a directory.
      if (!chunks.isEmpty() && !PatchApplier.isNewFilePatch(chunks)) {
        oldFilePaths.add(RepoPath.fromString(filePatch.getOldName()));
      }
    }

    // walk up from the base directory to the original base
    File currentDirectory = baseDir;

    // Upward walk stops at originalBase; if originalBase is not an ancestor, it continues to the
    // filesystem root.
    while (currentDirectory != null) {
      if (isApplicable(currentDirectory, oldFilePaths, log, options)) {
        LOG.info(" ... found " + currentDirectory);
        return currentDirectory;
      }

      if (currentDirectory.equals(originalBase)) {
        break;
      }

      currentDirectory = currentDirectory.getParentFile();
    }

    // if we did not succeed immediately we need to search the complete subtree
    final List list = new ArrayList();

    list.add(originalBase);

    while (list.size() > 0) {
      currentDirectory = (File) list.remove(0);
      if (isApplicable(currentDirectory, oldFilePaths, log, options)) {
        LOG.info(" ... found " + currentDirectory);
        return currentDirectory;
      }

      final List children = FileUtils2.listChildren(currentDirectory);

      for (Iterator i = children.iterator(); i.hasNext();) {
        final File current = (File) i.next();

        if (current.isDirectory()) {
          list.add(current);
        }
      }
    }

    LOG.info(" ... not found");
    return null;
  }

  private static boolean isApplicable(final File dir, final Set oldFilePaths, final ProgressLog log,
                                      final ApplyOptions options) {
    Preconditions.checkNotNull(options);

    log.report("Testing patch applicablity for " + dir.getAbsolutePath());

    int found = 0;
    int notFound = 0;
    // Tolerated misses: a third of the paths, at most 3. Example: 12 paths allow 3, 4 paths allow
    // 1, 2 paths allow 0.
    final int maxNotFound = Math.min(oldFilePaths.size() / 3, 3);

    for (Iterator i = oldFilePaths.iterator(); i.hasNext();) {
      final RepoPath oldFile = (RepoPath) i.next();

      if (new File(dir, oldFile.getPath()).isFile()) {
        ++found;
      } else {
        ++notFound;
      }

      // Even past the limit, a directory passes while hits are at least ten times the misses. An
      // empty set always passes.
      if (notFound > maxNotFound && found < notFound * 10) {
        return false;
      }
    }

    // An empty path set, for instance a patch of only new files, makes every directory applicable.
    return true;
  }
}
