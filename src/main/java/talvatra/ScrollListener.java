package talvatra;

/**
 * Told the two positions a view now shows, such as its first and last visible line.
 */
public interface ScrollListener {
	/**
	 * The positions the view shows now, not how far it moved.
	 */
	void scrolled(int first, int last);
}
