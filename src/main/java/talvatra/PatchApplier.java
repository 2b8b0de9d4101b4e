/*
 * Applies one FilePatch to a file on disk in two passes. verifyFile reads the existing file and
 * compares every original-side chunk line with it without writing anything. patchFile then reads
 * the file again and streams skipped, context and added lines into a temporary file in the same
 * directory, which replaces the original. A patch whose only chunk starts at 0 and holds only
 * added lines instead creates the file when it is absent. Both passes read the file forward once,
 * so chunks must come in increasing start-line order. Output lines are joined by SeparatedWriter
 * using the configured separator.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A utility class allowing to apply diffs to files.
 */
public final class PatchApplier {

  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.patch");

  private final InputOpener inputOpener;
  private final WriterFactory outputOpener;
  private final LineSeparator separator;

  /**
   * When null, no last-modified time is set after the rename.
   */
  private Long modificationTime;

  public static boolean isNewFilePatch(final List chunks) {
    if (chunks.size() != 1) {
      return false;
    }

    final PatchChunk chunk = (PatchChunk) chunks.get(0);

    if (chunk.getRange().getStart() != 0) {
      return false;
    }

    for (Iterator j = chunk.getLines().iterator(); j.hasNext();) {
      if (((PatchLine) j.next()).isInOriginal()) {
        return false;
      }
    }

    return true;
  }

  public PatchApplier(@NotNull final InputOpener inputOpener, @NotNull final WriterFactory outputOpener,
                      @NotNull final LineSeparator separator) {
    this.inputOpener = inputOpener;
    this.outputOpener = outputOpener;
    this.separator = separator;
  }

  public void apply(final FilePatch filePatch, final File file) throws IOException {
    // Verification finishes before patchFile opens anything for writing, so a content mismatch
    // leaves the file untouched.
    verifyFile(file, filePatch.getChunks(), filePatch.endsWithNewline());
    patchFile(file, filePatch.getChunks(), filePatch.endsWithNewline());
  }

  private void verifyFile(final File file, final List chunks, final boolean endsWithNewline)
          throws IOException {

    // A missing file is accepted only for a new-file patch, and then there is nothing to compare.
    if (!file.exists()) {
      if (!PatchApplier.isNewFilePatch(chunks)) {
        throw new PatchApplyException("File " + file.getAbsolutePath() + " does not exist");
      }

      return;
    }

    if (!file.isFile()) {
      throw new PatchApplyException(file.getAbsolutePath() + " is no file");
    }

    // Permission problems are reported here, before patchFile creates a temporary file.
    if (!file.canRead() || !file.canWrite()) {
      throw new PatchApplyException("File " + file.getAbsolutePath() + " not readable or writable");
    }

    // Built with the same arguments as the reader in patchFile, so both passes see the same lines.
    final NumberedReader reader = new NumberedReader(new LineReader(inputOpener.createReader(new FileInputStream(file)), !endsWithNewline));

    try {
      for (Iterator i = chunks.iterator(); i.hasNext();) {
        final PatchChunk chunk = (PatchChunk) i.next();
        final PatchLineRange range = chunk.getRange();

        final int targetLineNum = range.getStart();
        int reqSkip = range.getStart() - reader.getLineNumber() - 1;

        if (reqSkip < 0) {
          throw new PatchApplyException("Chunk line number (" + targetLineNum + ") smaller than the one of the file to patch (" +
                  reader.getLineNumber() + ")");
        }

        while (reqSkip-- > 0) {
          if (reader.readLine() == null) {
            throw new PatchApplyException("Unexpected end of file.");
          }
        }

        for (Iterator j = chunk.getLines().iterator(); j.hasNext();) {
          final PatchLine patchLine = (PatchLine) j.next();

          // Added lines do not exist in the old file, so only context and removed lines are
          // compared.
          if (!patchLine.isInOriginal()) {
            continue;
          }

          final String line = reader.readLine();

          if (line == null) {
            throw new PatchApplyException("Unexpected end of file.");
          }

          if (!line.equals(patchLine.getText())) {
            final StringBuffer message = new StringBuffer();

            message.append("Line " + reader.getLineNumber() + " differs.\n");
            message.append("Expected: " + patchLine.getText() + "\n");
            message.append("Actual  : " + line);

            // Besides the message, the exception carries the expected and actual texts separately.
            throw new PatchApplyException(message.toString(), patchLine.getText(), line);
          }
        }
      }
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException x) {
          // A close failure is only logged, so it cannot hide a PatchApplyException thrown by the
          // loop.
          LOG.error("Could not close file " + file.getAbsolutePath(), x);
        }
      }
    }
  }

  private void patchFile(final File file, final List chunks, final boolean endsWithNewline)
          throws IOException {

    if (!file.exists()) {
      if (!PatchApplier.isNewFilePatch(chunks)) {
        throw new IOException("Could not patch file " + file + " (expected file to patch)");
      }

      // Creates the missing parent directories before the new file is opened.
      FileUtils2.ensureDirectory(file.getParentFile());

      final BufferedWriter bufferedWriter = new BufferedWriter(outputOpener.createWriter(new FileOutputStream(file)));
      final SeparatedWriter writer = new SeparatedWriter(bufferedWriter, separator);

      try {
        for (Iterator j = ((PatchChunk) chunks.get(0)).getLines().iterator(); j.hasNext();) {
          final PatchLine patchLine = (PatchLine) j.next();

          // These checks restate what isNewFilePatch already guaranteed for the single chunk.
          Diagnostics.check(!patchLine.isInOriginal());
          Diagnostics.check(patchLine.isInNew());

          writer.write(patchLine.getText());
        }

        // Writing an empty segment makes SeparatedWriter emit one more separator, which ends the
        // last line: "a","b" gives "a<sep>b" without it and "a<sep>b<sep>" with it.
        if (endsWithNewline) {
          writer.write("");
        }
      } finally {
        writer.close();
      }

      return;
    }

    // The temporary file is placed in the target's directory and named after it with "--", a
    // generated part, and "-patched".
    final File tempFile = File.createTempFile(file.getName() + "--", "-patched", file.getParentFile());

    final NumberedReader reader = new NumberedReader(new LineReader(inputOpener.createReader(new FileInputStream(file)), !endsWithNewline));
    try {
      final BufferedWriter bufferedWriter = new BufferedWriter(outputOpener.createWriter(new FileOutputStream(tempFile)));
      final SeparatedWriter writer = new SeparatedWriter(bufferedWriter, separator);

      try {
        for (Iterator i = chunks.iterator(); i.hasNext();) {
          // Every chunk continues from where the previous one stopped in the shared reader and
          // writer.
          applyChunk((PatchChunk) i.next(), reader, writer);
        }

        // Copies the lines after the last chunk unchanged.
        copyRemaining(reader, writer);
      } finally {
        writer.close();
      }
    } finally {
      reader.close();
    }

    // The original is deleted before the rename, so if renameTo fails, the patched content exists
    // only in the temporary file named in the exception.
    FileUtils2.forceDelete(file);

    // check if the diff resulted in an empty file, and if so, suppress file creation and remove temp file
    if (tempFile.length() == 0) {
      FileUtils2.forceDelete(tempFile);
    } else {
      final File normalizedFile = new File(file.getAbsolutePath());

      if (!tempFile.renameTo(normalizedFile)) {
        throw new IOException("Could not rename temporary file " + tempFile.getAbsolutePath() + " to " +
                file.getAbsolutePath());
      }

      // A failure to set the time is only logged and does not fail the patch.
      if (modificationTime != null && !normalizedFile.setLastModified(modificationTime.longValue())) {
        LOG.info("File time could not be set.");
      }
    }
  }

  private static void applyChunk(final PatchChunk chunk,
                                 final NumberedReader reader,
                                 final SeparatedWriter writer) throws IOException {
    final PatchLineRange range = chunk.getRange();

    // Uses the same arithmetic as verifyFile: the number of lines to copy unchanged before the
    // chunk's first line.
    int reqSkip = range.getStart() - reader.getLineNumber() - 1;

    if (reqSkip < 0) {
      throw new IOException("Expected increasing chunk line numbers "
              + "(expected = " + range.getStart() +
              ", current = " + reader.getLineNumber() + ")");
    }

    while (reqSkip-- > 0) {
      // copyLine goes through readRequiredLine, so a file shorter than the chunk start fails with
      // "Unexpected end of file".
      copyLine(reader, writer);
    }

    for (Iterator j = chunk.getLines().iterator(); j.hasNext();) {
      final PatchLine patchLine = (PatchLine) j.next();

      // A context line is both read and written, a removed line is only read and checked, and an
      // added line is only written.
      if (patchLine.isInOriginal()) {
        final String nextLine = readRequiredLine(reader);

        // The content is checked again because this pass reads the file afresh.
        if (!nextLine.equals(patchLine.getText())) {
          LOG.warn("Line " + reader.getLineNumber() + " differs");
          LOG.warn("Expected: " + patchLine.getText());
          LOG.warn("Actual  : " + nextLine);

          throw new IOException("Unexpected line content");
        }
      }

      if (patchLine.isInNew()) {
        writer.write(patchLine.getText());
      }
    }
  }

  private static void copyRemaining(final NumberedReader reader,
                                    final SeparatedWriter writer) throws IOException {
    String line;

    while ((line = reader.readLine()) != null) {
      writer.write(line);
    }
  }

  private static void copyLine(final NumberedReader reader,
                               final SeparatedWriter writer) throws IOException {
    writer.write(readRequiredLine(reader));
  }

  /**
   * Convenience method for the case when a result of <code>null</code> is not
   * valid.
   *
   * @param reader the reader to be used to read the line
   * @return a non <code>null</code> <code>String</code>
   * @throws IOException if the reader returns <code>null</code> instead of a valid string.
   */
  private static String readRequiredLine(final NumberedReader reader) throws IOException {
    final String line = reader.readLine();

    if (line == null) {
      throw new IOException("Unexpected end of file");
    }

    return line;
  }
}
