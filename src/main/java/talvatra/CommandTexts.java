/*
 * Supplies fixed English texts for stopping a command and for confirming exit or close.
 */
package talvatra;

public final class CommandTexts {
	public static String stopLabel() {
		return "Stop";
	}

	public static String stopTooltip() {
		return "Stop the current command.";
	}

	public static String exitConfirmation(boolean exiting) {
		// For example, true gives "Do you really want to exit now?" and false puts "close" in
		// place of "exit".
		return "Do you really want to " + (exiting ? "exit" : "close") + " now?";
	}

	public static String backgroundWarning() {
		return "Currently running background processes will be stopped!";
	}
}
