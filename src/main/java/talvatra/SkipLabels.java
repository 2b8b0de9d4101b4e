package talvatra;

/**
 * Labels of the skip options when change sets are not available.
 */
public final class SkipLabels {
	private SkipLabels() {
	}

	public static String getDefaultSkipLabel() {
		return "Skip Changelist entries";
	}
}
