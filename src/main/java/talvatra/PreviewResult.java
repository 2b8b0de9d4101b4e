package talvatra;

/**
 * Wraps preview content.
 */
public class PreviewResult {
	private final FileComparison content;
	private final ItemStatus leftStatus;
	private final ItemStatus rightStatus;

	/**
	 * Creates new content.
	 *
	 * @param content the comparison
	 * @param leftStatus left status
	 * @param rightStatus right status
	 */
	public PreviewResult(FileComparison content, ItemStatus leftStatus, ItemStatus rightStatus) {
		// All three values are required; the getters check again.
		if (content == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (leftStatus == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (rightStatus == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.content = content;
		this.leftStatus = leftStatus;
		this.rightStatus = rightStatus;
	}

	/**
	 * Returns the comparison.
	 *
	 * @return comparison. Never returns <code>null</code>
	 */
	public FileComparison getContent() {
		// Copied to a local and checked so the getter can never return null.
		FileComparison content = this.content;
		if (content == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return content;
	}

	/**
	 * Returns the left status.
	 *
	 * @return status. Never returns null
	 */
	public ItemStatus getLeftStatus() {
		ItemStatus leftStatus = this.leftStatus;
		if (leftStatus == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return leftStatus;
	}

	/**
	 * Returns the right status.
	 *
	 * @return status. Never returns null
	 */
	public ItemStatus getRightStatus() {
		ItemStatus rightStatus = this.rightStatus;
		if (rightStatus == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return rightStatus;
	}
}
