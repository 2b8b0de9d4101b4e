/*
 * Anything that can provide a LogLineSink for writing log messages.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface LogWriterSource {
  @NotNull
  LogLineSink asWriter();
}
