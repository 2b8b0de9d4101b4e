/*
 * Persisted switches for what a transaction line shows: author, file count, time and
 * trunk/branch/tag, each true by default. It also holds a layout identifier, which stays null
 * until it is set or read. The visit methods store and restore all five values under keys named
 * after the fields, passing the current values as fallbacks on read. createRegistry lets the
 * settings store recreate the object through TransactionDisplaySettingsFactory.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TransactionDisplaySettings implements Visitor {

	public static SettingsTypeRegistry createRegistry() {
		DefaultRegistry registry = new DefaultRegistry();
		registry.registerClassCreator("TransactionDisplaySettings", TransactionDisplaySettings.class, new TransactionDisplaySettingsFactory());
		return registry;
	}

	private boolean displayTransactionAuthor;
	private boolean displayTransactionFileCount;
	private boolean displayTransactionTime;
	private boolean displayTransactionTrunkBranchTag;
	/**
	 * The constructor does not set this, so it is null until setLayoutId or a read supplies a
	 * value; callers of getLayoutId must accept null.
	 */
	private String layoutId;

	public TransactionDisplaySettings() {
		displayTransactionAuthor = true;
		displayTransactionFileCount = true;
		displayTransactionTime = true;
		displayTransactionTrunkBranchTag = true;
	}

	public boolean isDisplayTransactionAuthor() {
		return displayTransactionAuthor;
	}

	public void setDisplayTransactionAuthor(boolean displayTransactionAuthor) {
		this.displayTransactionAuthor = displayTransactionAuthor;
	}

	public boolean isDisplayTransactionFileCount() {
		return displayTransactionFileCount;
	}

	public void setDisplayTransactionFileCount(boolean displayTransactionFileCount) {
		this.displayTransactionFileCount = displayTransactionFileCount;
	}

	public boolean isDisplayTransactionTime() {
		return displayTransactionTime;
	}

	public void setDisplayTransactionTime(boolean displayTransactionTime) {
		this.displayTransactionTime = displayTransactionTime;
	}

	public boolean isDisplayTransactionTrunkBranchTag() {
		return displayTransactionTrunkBranchTag;
	}

	public void setDisplayTransactionTrunkBranchTag(boolean displayTransactionTrunkBranchTag) {
		this.displayTransactionTrunkBranchTag = displayTransactionTrunkBranchTag;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public void visit(@NotNull WritableSettings writer) {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		writer.setBoolean("displayTransactionAuthor", displayTransactionAuthor);
		writer.setBoolean("displayTransactionFileCount", displayTransactionFileCount);
		writer.setBoolean("displayTransactionTime", displayTransactionTime);
		writer.setBoolean("displayTransactionTrunkBranchTag", displayTransactionTrunkBranchTag);
		// Each key written here must match the one read in the other visit method, or the value
		// reverts to its default on reload.
		writer.setString("layoutId", layoutId);
	}

	public void visit(@NotNull ReadableSettings reader) throws SettingsException {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		displayTransactionAuthor = reader.getBoolean("displayTransactionAuthor", displayTransactionAuthor);
		displayTransactionFileCount = reader.getBoolean("displayTransactionFileCount", displayTransactionFileCount);
		displayTransactionTime = reader.getBoolean("displayTransactionTime", displayTransactionTime);
		displayTransactionTrunkBranchTag = reader.getBoolean("displayTransactionTrunkBranchTag", displayTransactionTrunkBranchTag);
		// layoutId falls back to its present value, which is null on a fresh object.
		layoutId = reader.getString("layoutId", layoutId);
	}
}
