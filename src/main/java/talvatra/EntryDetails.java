package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The file an output entry is about and the text reported for it.
 */
public final class EntryDetails {
  private final RepositoryLocation fileEntry;
  private final String message;

  public EntryDetails(@NotNull RepositoryLocation fileEntry, String message) {
    this.fileEntry = fileEntry;
    // Unlike fileEntry, message is not marked NotNull, so getMessage may return null.
    this.message = message;
  }

  public boolean exists() {
    // Asks the file system on each call, so the answer can change between calls.
    return getLocalFile().exists();
  }

  @NotNull
  public RepositoryLocation getFileEntry() {
    return fileEntry;
  }

  @NotNull
  public File getLocalFile() {
    return fileEntry.getLocalFile();
  }

  public String getMessage() {
    return message;
  }
}
