/*
 * Runs an external command on its own thread, waits for the process to exit and stores the exit
 * code in the shared holder. On an I/O error or an interruption it only logs, so the holder is
 * never set.
 */
package talvatra;

import java.io.IOException;

final class ExecThread extends Thread {
    final Logger3 logger;
    final String commandLine;
    final String[] command;
    final ValueHolder result;

    ExecThread(String name, Logger3 logger, String commandLine, String[] command, ValueHolder result) {
        super(name);
        this.logger = logger;
        this.commandLine = commandLine;
        this.command = command;
        this.result = result;
    }

    public void run() {
        try {
            logger.debug("invoking " + commandLine);

            // waitFor blocks only this thread, so a caller can limit its own wait by joining this
            // thread with a timeout.
            int returnCode = Runtime.getRuntime().exec(command).waitFor();

            logger.debug("result: " + returnCode);

            result.setValue(Integer.valueOf(returnCode));
        } catch (IOException e) {
            logger.error("I/O error invoting " + commandLine, e);
        } catch (InterruptedException e) {
            logger.error("invocation of " + commandLine + " was aborted");
        }
    }
}
