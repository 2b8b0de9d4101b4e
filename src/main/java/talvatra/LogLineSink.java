/*
 * Callback that writes one log message to a LogTextSink; PlainLogWriter is one implementation.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogLineSink {
  void writeLine(@Nullable RepositoryUrl rootUrl, @Nullable String message, boolean allowMultiLine, @NotNull LogTextSink textSink);
}
