package talvatra;

/**
 * Two start-up switches of the SWT set-up, set by the launcher before the display is created.
 */
public final class SwtFlags {
	/**
	 * Volatile, so writes made by the launcher are seen by the thread that creates the display.
	 */
	private static volatile boolean first;
	private static volatile boolean second;

	private SwtFlags() {
	}

	public static void setFirst( boolean value ) {
		first = value;
	}

	public static void setSecond( boolean value ) {
		second = value;
	}
}
