package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the output of started processes, so that a process never blocks on a full pipe.
 */
final class ProcessStreams {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.process");

  /**
   * Throws even when called through reflection, so the class is only ever a holder of static
   * helpers.
   */
  private ProcessStreams() {
    throw new AssertionFailure("no instances");
  }

  /**
   * Reads the process's standard and error output on the executor and logs each line.
   */
  public static void attach(@NotNull Process process, @NotNull Logger4 executor) {
    // Both streams are drained at once, because leaving either unread could fill its pipe and
    // stall the process.
    executor.execute(new LineLogger(process.getInputStream(), "out"));
    executor.execute(new LineLogger(process.getErrorStream(), "err"));
  }

  /**
   * Copies the process's standard output into the target on the executor and logs its error output.
   */
  public static void copyOutput(@NotNull final Process process, @NotNull final OutputStream target, @NotNull Logger4 executor) {
    executor.execute(new Runnable() {
      public void run() {
        try {
          final InputStream stream = process.getInputStream();
          final byte[] buffer = new byte[4096];
          // Loops until read returns -1 at end of stream.
          for (int count = stream.read(buffer); count >= 0; count = stream.read(buffer)) {
            // Locks on the target, so this chunk is written whole against other writers that lock
            // the same target.
            synchronized (target) {
              target.write(buffer, 0, count);
            }
          }
        }
        catch (IOException e) {
          // A read failure ends the copy. It is logged at debug and not rethrown.
          LOG.debug("out closed: " + e.getMessage());
        }
      }
    });
    executor.execute(new LineLogger(process.getErrorStream(), "err"));
  }

  /**
   * Logs the process's standard output on the executor and copies its error output into the target
   * until the process closes it.
   */
  public static void pipeOutput(@NotNull Process process, @NotNull OutputStream target, @NotNull Logger4 executor) throws IOException {
    // Standard output is drained on the executor while this thread blocks on the error stream
    // until it ends.
    executor.execute(new LineLogger(process.getInputStream(), "out"));
    final InputStream stream = process.getErrorStream();
    final byte[] buffer = new byte[4096];
    // Unlike copyOutput, an IOException here propagates to the caller.
    for (int count = stream.read(buffer); count >= 0; count = stream.read(buffer)) {
      target.write(buffer, 0, count);
    }
  }

  private static final class LineLogger implements Runnable {
    private final InputStream stream;
    private final String name;

    LineLogger(InputStream stream, String name) {
      this.stream = stream;
      this.name = name;
    }

    public void run() {
      try {
        // Decodes with the platform's default charset.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
          for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            LOG.debug(name + ": " + line);
          }
        }
        finally {
          // Closing the reader also closes the process stream.
          reader.close();
        }
      }
      catch (IOException e) {
        LOG.debug(name + " closed: " + e.getMessage());
      }
    }
  }
}
