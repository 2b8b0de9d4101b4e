package talvatra;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The text lines of a source, without their line separators, and the line ending its first line
 * separator shows (null when it has none).
 */
public final class LoadedContent {
  private final List lines;
  private final LineSeparator eolStyle;

  private LoadedContent(List lines, LineSeparator eolStyle) {
    this.lines = lines;
    this.eolStyle = eolStyle;
  }

  /**
   * The options are checked after each line, so a cancelled load stops with Preconditions.
   */
  public static LoadedContent load(InputSource source, InputOpener opener, ApplyOptions options) throws IOException, Preconditions {
    final List lines = new ArrayList();
    LineSeparator eolStyle = null;
    final Reader reader = opener.createReader(source.openStream());
    try {
      final StringBuilder line = new StringBuilder();
      int c = reader.read();
      while (c >= 0) {
        if (c == '\n' || c == '\r') {
          int next = reader.read();
          // CR LF counts as one separator. A lone CR or a lone LF also ends a line.
          final boolean crlf = c == '\r' && next == '\n';
          if (crlf) {
            next = reader.read();
          }
          // Only the first separator sets the style. Later, different endings are not reported.
          if (eolStyle == null) {
            eolStyle = crlf ? LineSeparator.CRLF : c == '\r' ? LineSeparator.CR : LineSeparator.LF;
          }
          lines.add(line.toString());
          line.setLength(0);
          Preconditions.check(options);
          // next was already read ahead. When it is -1 the loop ends.
          c = next;
        } else {
          line.append((char)c);
          c = reader.read();
        }
      }
      // Text after the last separator counts only when non-empty. "a\n" gives [a], and "a\nb"
      // gives [a, b].
      if (line.length() > 0) {
        lines.add(line.toString());
      }
    } finally {
      reader.close();
    }
    return new LoadedContent(lines, eolStyle);
  }

  public List getLines() {
    // Returns the list itself, not a copy.
    return lines;
  }

  public LineSeparator getEolStyle() {
    return eolStyle;
  }
}
