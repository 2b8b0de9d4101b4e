package talvatra;

/**
 * How many entries a traversal's filters hid, by kind.
 */
public final class TraversalResult {
	private final int hidden;
	private final int unchanged;
	private final int ignored;

	private TraversalResult(int hidden, int unchanged, int ignored) {
		this.hidden = hidden;
		this.unchanged = unchanged;
		this.ignored = ignored;
	}

	/**
	 * The only way to build a result; the three counts are stored as given and never change.
	 */
	public static TraversalResult of(int hidden, int unchanged, int ignored) {
		return new TraversalResult(hidden, unchanged, ignored);
	}
}
