/*
 * Target that receives plain text and key/value pairs while a log line is written.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface LogTextSink {
  void writeText(@NotNull String text);

  void writePair(@NotNull String key, @NotNull String value);
}
