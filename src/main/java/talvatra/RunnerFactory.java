package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens an output for one command, which reports its events and is finished when the command ends.
 */
public interface RunnerFactory {
  /**
   * Never null; each command gets its own reporter.
   */
  @NotNull
  EventReporter createRunner(@NotNull ViewSpec viewSpec);
}
