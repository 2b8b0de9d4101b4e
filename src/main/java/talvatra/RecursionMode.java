package talvatra;

/**
 * How many levels below a tree's root are listed as soon as the root is set.
 */
public enum RecursionMode {
	SINGLE(0),
	FIRST_LEVEL(1),
	SECOND_LEVEL(2);

	/**
	 * Levels listed below the root; SINGLE lists none.
	 */
	final int levels;

	RecursionMode(int levels) {
		this.levels = levels;
	}
}
