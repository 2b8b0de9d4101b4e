package talvatra;

/**
 * How many entries the view filters hid, by kind.
 */
public final class FilterStats {
	private final int hidden;
	private final int ignored;
	private final int external;

	private FilterStats(int hidden, int ignored, int external) {
		this.hidden = hidden;
		this.ignored = ignored;
		this.external = external;
	}

	public static FilterStats of(int hidden, int ignored, int external) {
		return new FilterStats(hidden, ignored, external);
	}
}
