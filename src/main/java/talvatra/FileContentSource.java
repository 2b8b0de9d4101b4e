/*
 * Hands the downloaded temporary file to the properties dialog as a stream source, opening a new
 * stream on every call; the caller must close it.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

class FileContentSource implements InputSource {
  final File file;
  final EditPropertiesAction owner;

  FileContentSource(EditPropertiesAction owner, File file) {
    this.owner = owner;
    this.file = file;
  }

  @NotNull
  public InputStream openStream() throws FileNotFoundException {
    return new FileInputStream(file);
  }
}
