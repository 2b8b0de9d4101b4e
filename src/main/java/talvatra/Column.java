package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of a table's sort order: the column id and whether it sorts reversed.
 */
public final class Column implements Visitor {
	private String id;
	/**
	 * True means reversed, as toString shows.
	 */
	private boolean sortOrder;

	public Column(String id, boolean sortOrder) {
		this.id = id;
		this.sortOrder = sortOrder;
	}

	public String getId() {
		return id;
	}

	public boolean getSortOrder() {
		return sortOrder;
	}

	public void visit(@NotNull WritableSettings settings) {
		settings.setString("id", id);
		settings.setBoolean("sortOrder", sortOrder);
	}

	public void visit(@NotNull ReadableSettings settings) throws SettingsException {
		// The current values are passed as the fallback for each key.
		id = settings.getString("id", id);
		sortOrder = settings.getBoolean("sortOrder", sortOrder);
	}

	@Override
	public String toString() {
		// Example: id "date" with sortOrder true prints "date reversed".
		return sortOrder ? id + " reversed" : id;
	}
}
