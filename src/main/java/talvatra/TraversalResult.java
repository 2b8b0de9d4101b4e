package talvatra;

/**
 * How many entries a traversal's filters hid, by kind.
 */
public final class TraversalResult {
	private final int hidden;
	private final int ignored;
	private final int external;

	private TraversalResult(int hidden, int ignored, int external) {
		this.hidden = hidden;
		this.ignored = ignored;
		this.external = external;
	}

	public static TraversalResult of(int hidden, int ignored, int external) {
		return new TraversalResult(hidden, ignored, external);
	}
}
