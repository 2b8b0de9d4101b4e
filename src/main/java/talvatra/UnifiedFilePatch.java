package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One file's patch: the header name, the texts after it on the "---" and "+++" lines, its hunks,
 * and whether the file ends with a newline.
 */
final class UnifiedFilePatch implements FilePatch {
  private final String fileName;
  private final String oldInfo;
  private final String newInfo;
  /**
   * Package-visible and mutable; getChunks hands out only an unmodifiable view of it.
   */
  final List chunks = new ArrayList();
  /**
   * Starts true, so a file counts as ending with a newline unless this is cleared.
   */
  boolean newLineAtEndOfFile = true;

  public UnifiedFilePatch(String fileName, String oldInfo, String newInfo) {
    this.fileName = fileName;
    this.oldInfo = oldInfo;
    this.newInfo = newInfo;
  }

  public String getOldName() {
    return this.fileName;
  }

  /**
   * Returns oldInfo, the text after the name on the "---" line.
   */
  public String getNewName() {
    return this.oldInfo;
  }

  public String getNewInfo() {
    return this.newInfo;
  }

  public List getChunks() {
    // An unmodifiable view, not a copy: later additions to chunks show through it.
    return Collections.unmodifiableList(this.chunks);
  }

  public boolean endsWithNewline() {
    return this.newLineAtEndOfFile;
  }

  @Override
  public boolean equals(Object other) {
    if (other != null && other.getClass() == this.getClass()) {
      UnifiedFilePatch patch = (UnifiedFilePatch)other;
      // Chunks are compared in order; newLineAtEndOfFile takes part in equality.
      return CompareUtils.equal((Object)this.fileName, (Object)patch.fileName) && CompareUtils.equal((Object)this.oldInfo, (Object)patch.oldInfo) && CompareUtils.equal((Object)this.newInfo, (Object)patch.newInfo) && CompareUtils.equal(this.chunks, patch.chunks) && this.newLineAtEndOfFile == patch.newLineAtEndOfFile;
    } else {
      return false;
    }
  }
}
