/*
 * Stateless LogLineSink that writes the message text and ignores the root URL; through INSTANCE it
 * also serves as its own writer source.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PlainLogWriter implements LogLineSink, LogWriterSource {
  public static final PlainLogWriter INSTANCE = new PlainLogWriter();

  public void writeLine(RepositoryUrl rootUrl, String message, boolean allowMultiLine, @NotNull LogTextSink highlighter) {
    if (message == null) {
      return;
    }
    // Null messages write nothing. Single-line mode replaces each newline with a space, so "a\nb"
    // becomes "a b".
    if (!allowMultiLine) {
      message = message.replace('\n', ' ');
    }
    highlighter.writeText(message);
  }

  @NotNull
  public LogLineSink asWriter() {
    return this;
  }
}
