package talvatra;

import java.io.IOException;

/**
 * An exception which remembers the current line of the patch being read.
 */
public final class PatchParseException extends IOException {

  private final String line;
  private final int lineNumber;

  public PatchParseException(final String message, final PatchLineReader reader) {
    super(message);

    // Reads the position when constructed, so the reader must still hold a current line with a
    // positive line number.
    line = reader.getCurrent();
    lineNumber = reader.getLineNumber();
  }

}
