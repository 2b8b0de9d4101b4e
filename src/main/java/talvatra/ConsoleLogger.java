/*
 * Handles errors and fatal errors alike by printing the current thread and the throwable's stack
 * trace to standard error.
 */
package talvatra;

import java.io.PrintStream;

public class ConsoleLogger implements DiagnosticsLogger {
  public void logError(String message, Throwable e) {
    printTo(e, System.err);
  }

  public void logFatal(String message, Throwable e) {
    printTo(e, System.err);
  }

  private void printTo(Throwable e, PrintStream out) {
    out.println(Thread.currentThread());
    e.printStackTrace(out);
  }
}
