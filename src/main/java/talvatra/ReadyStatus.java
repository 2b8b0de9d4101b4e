/*
 * Returns the same fixed status string on every call.
 */
package talvatra;

public class ReadyStatus {
	public static String getStatusText() {
		return "Ready";
	}
}
