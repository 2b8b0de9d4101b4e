/*
 * User-visible strings for the conflict solver; formatTitle puts its argument in brackets, so
 * "app" gives "[app] - Conflict Solver".
 */
package talvatra;

import java.text.MessageFormat;

public final class ConflictSolverTexts {
    public static String getName() {
        return "Conflict Solver";
    }

    public static String getDescription() {
        return "Allows to visually resolve conflicts in conflict files after an update or merge command.";
    }

    public static String formatTitle(String s) {
        return MessageFormat.format("[{0}] - Conflict Solver", new Object[]{s});
    }
}
