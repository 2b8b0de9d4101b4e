package talvatra;

/**
 * Helper class to execute a command within a separate thread, waiting for it
 * at most a given time.
 */

public class CommandExecutor {

    /**
     * @param command The command array to execute.
     * @param timeout maximum time to wait in ms; 0 waits until the command finishes.
     * @param logger  Logger for progress and error messages.
     * @return the exit code of the command, or null if it failed or did not finish in time.
     */
    public static Integer exec (final String[] command, final int timeout,
                                final Logger3 logger) {
        final String quotedCommand = joinCommand(command);
        final ValueHolder value = new ValueHolder();

        Thread execProcess = new ExecThread("exec-thread " + quotedCommand, logger, quotedCommand, command, value);

        execProcess.start();

        try {
            // With timeout 0 this waits until the thread ends; on timeout the thread keeps running
            // and the result stays null.
            execProcess.join(timeout);
        } catch (InterruptedException ignore) {
            logger.error (execProcess.getName() + " timed out");
        }

        // Null if the thread failed or has not set a value yet.
        return (Integer) value.getValue();
    }

    /**
     * Returns a nicely formatted representation of the array of <code>command</code>.
     *
     * @param command The array to be formatted
     * @return The quoted elements of the command array separated by commas, e.g.
     *         <code>cmd1, cmd2, cmd3</code>
     */
    private static String joinCommand (final String[] command) {
        StringBuilder out = new StringBuilder();

        // For example {"a", "b c"} gives each element quoted by ShellUtils and joined with ", ".
        for (String current : command) {
            if (out.length() > 0) {
                out.append(", ");
            }

            out.append(ShellUtils.quote (current));
        }

        return out.toString();
    }
}
