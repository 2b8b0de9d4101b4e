package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Wraps preview content.
 */
public final class PreviewContent {
	/**
	 * Items are stored as passed, without copying; a null list stays null and the getters keep
	 * that.
	 */
	private final List leftItems;
	private final List rightItems;
	private final List conflicts;
	private final Map properties;
	private final ItemStatus leftStatus;
	private final ItemStatus rightStatus;
	private final String leftTitle;
	private final String rightTitle;

	/**
	 * Creates new content.
	 *
	 * @param leftItems left items
	 * @param rightItems right items
	 * @param conflicts conflicts
	 * @param properties properties
	 * @param leftStatus left status
	 * @param rightStatus right status
	 * @param leftTitle title used for left panel
	 * @param rightTitle title used for right panel
	 */
	public PreviewContent(List leftItems, List rightItems, List conflicts, Map properties, ItemStatus leftStatus, ItemStatus rightStatus, String leftTitle, String rightTitle) {
		// Only the two statuses are required; lists, properties and titles may all be null.
		if (leftStatus == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (rightStatus == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		this.leftItems = leftItems;
		this.rightItems = rightItems;
		this.conflicts = conflicts;
		this.properties = properties;
		this.leftStatus = leftStatus;
		this.rightStatus = rightStatus;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
	}

	/**
	 * Returns the left items for display. Note that the list is read-only.
	 *
	 * @return items for display or null
	 */
	public List getLeftItems() {
		// The view is read-only but backed by the stored list, so later changes to that list show
		// through.
		return leftItems != null ? Collections.unmodifiableList(leftItems) : null;
	}

	/**
	 * Returns the right items for display. Note that the list is read-only.
	 *
	 * @return items for display or null
	 */
	public List getRightItems() {
		return rightItems != null ? Collections.unmodifiableList(rightItems) : null;
	}

	/**
	 * Returns the conflicts.
	 *
	 * @return conflicts or null
	 */
	public List getConflicts() {
		// Returned as stored, unlike the item lists; null here turns off change navigation in the
		// controller.
		return conflicts;
	}

	/**
	 * Returns the properties.
	 *
	 * @return properties
	 */
	public Map getProperties() {
		return properties;
	}

	/**
	 * Returns the left status.
	 *
	 * @return status. Never returns null
	 */
	public ItemStatus getLeftStatus() {
		return leftStatus;
	}

	/**
	 * Returns the right status.
	 *
	 * @return status. Never returns null
	 */
	public ItemStatus getRightStatus() {
		return rightStatus;
	}

	/**
	 * Returns the title of the left side.
	 *
	 * @return title or <code>null</code>
	 */
	public String getLeftTitle() {
		return leftTitle;
	}

	/**
	 * Returns the title of the right side.
	 *
	 * @return title or <code>null</code>
	 */
	public String getRightTitle() {
		return rightTitle;
	}
}
