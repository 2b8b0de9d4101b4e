/*
 * Saves edited compare content back to a working-copy file. writeContent encodes the text through
 * the stream factory and writes it with the given line separator. It then has the change tracker
 * rescan that file and runs the save callback. EditorOpener.compareFiles attaches one to the
 * working side of the built-in panel.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public final class FileContentWriter implements ContentWriter {
  private final RepositoryLocation source;
  private final ChangeDetector fileTracker;
  private final PatchOutputFactory streamFactory;
  private final Runnable onSaved;

  public FileContentWriter(
      RepositoryLocation source, ChangeDetector fileTracker, PatchOutputFactory streamFactory, Runnable onSaved) {
    this.source = source;
    this.fileTracker = fileTracker;
    this.streamFactory = streamFactory;
    this.onSaved = onSaved;
  }

  public StreamCodec getStreamFactory() {
    return this.streamFactory;
  }

  public File getFile() {
    return this.source.toFile();
  }

  public void writeContent(String content, LineSeparator eol) throws IOException {
    if (content == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (eol == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else {
      // Opening a FileOutputStream truncates the file, so the old content is gone as soon as this
      // runs.
      File file = this.source.toFile();
      LineSeparator eolStyle = eol != null ? eol : LineSeparator.NATIVE;
      OutputStream out = new FileOutputStream(file);
      Writer writer = new BufferedWriter(this.streamFactory.createWriter(out));

      // The writer is closed and the tracker notified even when writing throws. onSaved runs only
      // after a write that did not throw.
      try {
        ContentIo.write(content, writer, eolStyle);
      } finally {
        writer.close();
        if (file.equals(this.source.toFile())) {
          // Depth.EMPTY limits the rescan to the file itself.
          PathEntry entry = new PathEntry(file, Depth.EMPTY);
          ChangeBatch.detectAndDispatch(this.fileTracker, entry);
        }
      }

      this.onSaved.run();
    }
  }
}
