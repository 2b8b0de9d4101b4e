package talvatra;

/**
 * Gives a compare preview its two sides and the settings its comparisons run with.
 */
public interface ContentProvider {
	CompareSide getLeftSide();

	CompareSide getRightSide();

	/**
	 * The settings every comparison between the two sides uses.
	 */
	CompareOptions getDiffSettings();

	static ValueHolder holderOf(ContentProvider provider) {
		return new ValueHolder(provider, true);
	}
}
