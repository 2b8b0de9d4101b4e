package talvatra;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes text line by line, ending each line that had a line break with the given line ending.
 */
public final class ContentIo {
  private ContentIo() {
  }

  public static void write(String content, Writer writer, LineSeparator eol) throws IOException {
    int start = 0;
    final int length = content.length();
    for (int i = 0; i < length; i++) {
      final char c = content.charAt(i);
      if (c == '\n' || c == '\r') {
        writer.write(content, start, i - start);
        eol.writeLineSeparator(writer);
        // A CRLF pair is one break and yields one separator; a lone CR or LF each yields one too.
        if (c == '\r' && i + 1 < length && content.charAt(i + 1) == '\n') {
          i++;
        }
        start = i + 1;
      }
    }
    // Text after the last break is written without a line ending: "a\r\nb" gives "a", eol, "b".
    writer.write(content, start, length - start);
  }
}
