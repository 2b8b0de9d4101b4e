/*
 * Renders a side-by-side comparison as an HTML table written in ISO-8859-1. The constructor opens
 * the file and writes the head, an inline stylesheet built from the given colors, and a header row
 * with both names. Each public write method then adds one table row made of a line-number cell and
 * a text cell for each side, and close finishes the table and body and closes the stream. Write
 * errors are not thrown when they happen: the first one is kept in pendingException, all later
 * output is skipped, and close rethrows it, so callers only learn of a failure by calling close.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * A <code>DiffSink</code> implementation which writes the diff to a html file. The html file uses external stylesheet
 * <code>style.css</code> so if you reference html files as design templates this file is expected in the same directory.
 */
public final class HtmlDiffWriter implements DiffSink {

  private static final String LINE_SEPARATOR = SystemProperties.lineSeparator;

  /**
   * Stays null when the file cannot be opened; pendingException is set in that case, so writeRaw
   * returns before ever using it.
   */
  private final OutputStreamWriter writer;

  private final int tabWidth;
  private final String leftName;
  private final String rightName;
  private final DiffColors colors;

  /**
   * Holds the first I/O failure. Once it is set, writeRaw discards all further output, and close
   * throws it after closing the stream.
   */
  private IOException pendingException;

  /**
   * A value of -1 turns wrapping off; any other value is the number of characters shown per visual
   * line inside a text cell.
   */
  private int wrapWidth = -1;

  /**
   * Create a new writer.
   *
   * @param file         the file to write
   * @param leftName     the name of the left file
   * @param rightName    the name of the right file
   * @param colors       colors to use
   * @param tabWidth     number of chars to use for a tabulator
   */
  public HtmlDiffWriter(@NotNull final File file, @NotNull final String leftName, @NotNull final String rightName,
                        @NotNull final DiffColors colors, int tabWidth) {
    this.leftName = leftName;
    this.rightName = rightName;
    this.colors = colors;

    // An open failure is stored instead of thrown, so the constructor still completes; the header
    // writes below become no-ops, and close reports the FileNotFoundException.
    OutputStreamWriter w = null;
    try {
      w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1);
    } catch (FileNotFoundException e) {
      pendingException = e;
    }
    writer = w;

    // Clamped to at least 1 so the modulo in expandTabs never divides by zero; for example, 0 or
    // -4 becomes 1.
    this.tabWidth = Math.max(tabWidth, 1);

    // Called from the constructor, so the head and the file-name row always come before any diff
    // row.
    writeHeader();
  }

  public void writeRemoved(@NotNull final String text, final int lineNumber) {
    // A removed line shows text only on the left. The right side gets an empty cell, and its
    // line-number cell stays blank because -1 is not positive.
    writeRow(text, null, lineNumber, -1, "removed", "empty");
  }

  public void writeAdded(@NotNull final String text, final int lineNumber) {
    writeRow(null, text, -1, lineNumber, "empty", "added");
  }

  public void writeEqual(@NotNull final String text1, @NotNull final String text2, int line1, int line2) {
    writeRow(text1, text2, line1, line2, "equal", "equal");
  }

  public void writeChanged(final String text1, final String text2, int line1, int line2) {
    writeRow(text1, text2, line1, line2, "changed", "changed");
  }

  public void setWrapWidth(final int wrapWidth) {
    // Only -1 or widths above 10 are accepted. The value affects only cells written after this
    // call.
    Diagnostics.check(wrapWidth == -1 || wrapWidth > 10);
    this.wrapWidth = wrapWidth;
  }

  public void close() throws IOException {
    // If an error is already pending, these closing tags are silently dropped.
    writeLine("  </table>");
    writeLine("</body>");

    // The stream is closed even after an earlier write failed; the stored exception is thrown only
    // afterwards.
    if (writer != null) {
      writer.flush();
      writer.close();
    }

    // Throw exception if one occured
    if (pendingException != null) {
      throw pendingException;
    }
  }

  private void writeHeader() {
    writeLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
    writeLine("<html>");
    writeLine("<head>");
    writeLine("  <meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">");
    writeLine("  <title>File Compare</title>");
    writeLine("  <style type=\"text/css\">");
    writeLine("  #page {");
    writeLine("    font-family: sans-serif;");
    writeLine("  }");
    writeLine("  table {");
    writeLine("    border-collapse: collapse;");
    writeLine("  }");
    writeLine("  td {");
    writeLine("    white-space: nowrap;");
    writeLine("    font-family: monospace;");
    writeLine("    font-size: x-small;");
    writeLine("    vertical-align: top;");
    writeLine("  }");
    writeLine("  td.fileName {");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(230, 230, 230) + ";");
    writeLine("    font-family: sans-serif;");
    writeLine("    font-size: small;");
    writeLine("  }");
    writeLine("  td.lineNumber {");
    writeLine("    text-align: right;");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(255, 200, 0) + ";");
    writeLine("  }");
    writeLine("  td.added {");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(colors.added()) + ";");
    writeLine("  }");
    writeLine("  td.removed {");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(colors.removed()) + ";");
    writeLine("  }");
    writeLine("  td.changed {");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(colors.changed()) + ";");
    writeLine("  }");
    writeLine("  td.equal {");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(255, 255, 255) + ";");
    writeLine("  }");
    writeLine("  td.empty {");
    writeLine("    background: " + HtmlEscaper.toHtmlColor(242, 242, 242) + ";");
    writeLine("  }");
    writeLine("  </style>");
    writeLine("  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
    writeLine("</head>");

    writeLine("<body>");

    writeLine("  <table>");
    writeLine("    <tr>");
    writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlEscaper.escape(leftName, true) + "</td>");
    writeLine("      <td colspan=\"2\" class=\"filename\">" + HtmlEscaper.escape(rightName, true) + "</td>");
    writeLine("    </tr>");
  }

  private void writeLine(final String content) {
    writeRaw(content);
    writeRaw(LINE_SEPARATOR);
  }

  private void writeRaw(final String content) {
    // After the first failure every write returns here, which also protects against a null writer.
    if (pendingException != null) {
      return;
    }

    try {
      writer.write(content);
    } catch (IOException e) {
      pendingException = e;
    }
  }

  private void writeLineNumber(final int lineNumber) {
    writeRaw("<td class=\"lineNumber\">");

    // Zero or negative numbers leave the cell empty; writeRow passes -1 for a side that has no
    // line.
    if (lineNumber > 0) {
      writeRaw(String.valueOf(lineNumber));
    }

    writeRaw("</td>");
  }

  private void writeCell(final String content, final String cssClass) {
    writeRaw("<td class=\"");
    writeRaw(cssClass);
    writeRaw("\">");

    // Wrapping slices the expanded text before it is escaped, so widths count source characters,
    // not HTML entities. For example, with wrapWidth 12 and a 30-character line, the loop emits
    // [0,12) and [12,24) each followed by <br>, and then the tail [24,30). A 24-character line
    // yields [0,12) plus a tail [12,24), with no empty trailing slice.
    if (wrapWidth < 0) {
      writeRaw(HtmlEscaper.escape(content, true));
    } else {
      int index = 0;
      int nextIndex = index + wrapWidth;

      while (nextIndex < content.length()) {
        String part = content.substring(index, nextIndex);

        writeRaw(HtmlEscaper.escape(part, true));
        writeRaw("<br>");

        index = nextIndex;
        nextIndex = index + wrapWidth;
      }

      String part = content.substring(index);

      writeRaw(HtmlEscaper.escape(part, true));
    }

    writeRaw("</td>");
  }

  private void writeRow(final String content1, final String content2, final int lineNumber1, final int lineNumber2,
                        final String cssClass1, final String cssClass2) {
    writeLine("      <tr>");

    // A null side is shown as an empty cell without a line number, whatever number the caller
    // passed.
    if (content1 != null) {
      // Tabs are expanded before writeCell, so wrapping and column alignment both work on spaces.
      final String contentString = expandTabs(content1);

      writeLineNumber(lineNumber1);
      writeCell(contentString, cssClass1);
    } else {
      writeLineNumber(-1);
      writeCell("", cssClass1);
    }

    if (content2 != null) {
      final String contentString = expandTabs(content2);

      writeLineNumber(lineNumber2);
      writeCell(contentString, cssClass2);
    } else {
      writeLineNumber(-1);
      writeCell("", cssClass2);
    }

    writeLine("");
    writeLine("      </tr>");
  }

  private String expandTabs(final String input) {
    if (!TextUtil.containsChar(input, '\t')) {
      return input;
    }

    // The capacity covers the worst case, where every character is a tab.
    final StringBuilder result = new StringBuilder(input.length() * tabWidth);

    for (int i = 0; i < input.length(); i++) {
      final char c = input.charAt(i);

      if (c != '\t') {
        result.append(c);
      } else {
        // Pads up to the next multiple of tabWidth, measured on the output built so far. With
        // tabWidth 4, "ab\tc" gives a length of 2 and a count of 4-2=2, producing "ab  c"; a tab
        // at column 4 produces four spaces.
        int count = tabWidth - (result.length() % tabWidth);

        while (count-- > 0) {
          result.append(' ');
        }
      }
    }

    return result.toString();
  }
}
