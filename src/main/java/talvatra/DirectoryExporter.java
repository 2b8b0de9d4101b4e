/*
 * Copies the collected files into a target directory, keeping their paths relative to the base
 * folder and their modification times. export optionally deletes the target first, then walks the
 * collected list through a progress-reporting iterator and hands each entry to exportFile.
 * exportFile builds the target path, creates directories, and asks the user about each existing
 * file until a "skip all" or "overwrite all" answer is stored in overwriteAll for the rest of the
 * run. Returning false from exportFile ends the whole export without an error.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

final class DirectoryExporter extends ExportWriter {
  @NotNull
  private final File targetDirectory;
  private final boolean wipeTarget;

  @NotNull
  final DialogHost parentShell;
  /**
   * Null means "ask for each existing file"; TRUE or FALSE is set by the overwrite-all or skip-all
   * buttons and then holds for every later file of this exporter.
   */
  private Boolean overwriteAll;

  public DirectoryExporter(@NotNull File source, @NotNull File targetDirectory, boolean wipeTarget, boolean includeIgnoredFiles, boolean includeIgnoredDirectories, @NotNull DialogHost parentShell) {
    super(source, includeIgnoredFiles, includeIgnoredDirectories);
    this.targetDirectory = targetDirectory;
    this.parentShell = parentShell;
    this.wipeTarget = wipeTarget;
  }

  @Override
  public void export(@NotNull ProgressLog log, @NotNull ApplyOptions options) throws IOException {
    log.update(0, 1);
    // The whole target tree is deleted before copying, so nothing left from an earlier export can
    // survive. A failed delete aborts with an IOException before any file is written.
    if (wipeTarget) {
      if (targetDirectory.exists() && !FileUtils2.deleteRecursively(targetDirectory)) {
        throw new IOException(ExportBackupMessages.directoryWipeFailed(targetDirectory));
      }
      // When wiping, the progress log is replaced by a sub-range before iteration, so the delete
      // step and the copy loop report into separate parts of the bar.
      log = RevisionRangeFactory.subProgress(log, 1, 10, 10);
      log.update(0, 1);
    }

    final Iterator<File> files = new LocationIterator(getFiles(), log);
    while (files.hasNext()) {
      final File file = files.next();
      Preconditions.checkNotAborted(options);
      // A false result means the user cancelled the overwrite dialog; files copied so far stay in
      // place.
      if (!exportFile(file)) {
        break;
      }
    }
  }

  private boolean exportFile(@NotNull File source) throws IOException {
    final String path = relativePath(source);
    // Files outside the base folder have no relative path and are skipped silently, yet the loop
    // goes on.
    if (path == null) {
      return true;
    }

    final File target = new File(targetDirectory, path);

    if (source.isDirectory()) {
      target.mkdirs();
    } else if (source.isFile()) {
      if (target.exists()) {
        if (overwriteAll == null) {
          final OverwriteConfirmationDescriptor descriptor = new OverwriteConfirmationDescriptor(this, target);
          // The codes match the buttons built in OverwriteConfirmationDialog; its Cancel button
          // uses -1 and lands in the default branch.
          switch (descriptor.getResultCode()) {
            case 4: // skip
              return true;
            case 8: // overwrite
              break;
            case 20: // skip all
              overwriteAll = Boolean.FALSE;
              return true;
            case 24: // overwrite all
              overwriteAll = Boolean.TRUE;
              break;
            default:
              return false;
          }
        } else {
          if (!overwriteAll.booleanValue()) {
            return true;
          }
        }
      }

      // Parent folders are created here because a selected file can arrive without its directory
      // having been exported first.
      target.getParentFile().mkdirs();

      final OutputStream output = new FileOutputStream(target);
      try {
        copyFile(source, output);
      } finally {
        output.close();
      }

      // The timestamp is set after the stream is closed.
      target.setLastModified(source.lastModified());
    }
    return true;
  }
}
