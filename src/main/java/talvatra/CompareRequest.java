package talvatra;

/**
 * The window title, and the path and display name of each side, of a two-file comparison.
 */
public final class CompareRequest {
	private final String title;
	private final String leftPath;
	private final String rightPath;
	private final String leftName;
	private final String rightName;

	/**
	 * No argument is checked, so any path or name may be null and is returned as given.
	 */
	public CompareRequest(String title, String leftPath, String rightPath, String leftName, String rightName) {
		this.title = title;
		this.leftPath = leftPath;
		this.rightPath = rightPath;
		this.leftName = leftName;
		this.rightName = rightName;
	}

	/**
	 * All fields are final and only read back, so a request cannot change once it is built.
	 */
	public String getTitle() {
		return title;
	}

	public String getLeftPath() {
		return leftPath;
	}

	public String getRightPath() {
		return rightPath;
	}

	public String getLeftName() {
		return leftName;
	}

	public String getRightName() {
		return rightName;
	}
}
