/*
 * Fixed English label and description for resetting the current perspective to its default layout.
 */
package talvatra;

public final class PerspectiveResetText {
	public static String getResetLabel() {
		return "Reset to Default";
	}

	public static String getResetDescription() {
		return "Reset the current perspective the its default layout.";
	}
}
