package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the output of started processes, so that a process never blocks on a full pipe.
 */
final class ProcessStreams {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.process");

  private ProcessStreams() {
    throw new AssertionFailure("no instances");
  }

  /**
   * Reads the process's standard and error output on the executor and logs each line.
   */
  public static void attach(@NotNull Process process, @NotNull Logger4 executor) {
    executor.execute(new LineLogger(process.getInputStream(), "out"));
    executor.execute(new LineLogger(process.getErrorStream(), "err"));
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
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
          for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            LOG.debug(name + ": " + line);
          }
        }
        finally {
          reader.close();
        }
      }
      catch (IOException e) {
        LOG.debug(name + " closed: " + e.getMessage());
      }
    }
  }
}
