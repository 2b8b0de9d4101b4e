/*
 * Settings node holding the file-table column layout and a filter state, each created lazily by
 * its getter. The visit methods write and read both children under the keys "mainFrameFileTable"
 * and "filterConfiguration".
 */
package talvatra;

import com.miratra.app.gui.TableColumnSettings;

public final class UiSettings2 implements Visitor
{
	private TableColumnSettings fileTableSettings;
	private StateBase filterConfiguration;

	/**
	 * Registers this class under "ProjectUiSettings", with ProjectUiStateFactory as its creator.
	 */
	public static SettingsTypeRegistry createRegistry() 
	{
		final DefaultRegistry registry;
		(registry = new DefaultRegistry()).registerClassCreator("ProjectUiSettings", UiSettings2.class, new ProjectUiStateFactory());
		return registry;
	}

	public TableColumnSettings getFileTableSettings() 
	{
		if (this.fileTableSettings == null) {
			this.fileTableSettings = new TableColumnSettings();
		}
		return this.fileTableSettings;
	}

	public StateBase getFilterConfiguration() 
	{
		if (this.filterConfiguration == null) {
			this.filterConfiguration = new StateBase();
		}
		return this.filterConfiguration;
	}

	public void visit(final WritableSettings writer) 
	{
		if (writer == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// A child never fetched through its getter is still null, and setNode receives that null.
		writer.setNode("mainFrameFileTable", this.fileTableSettings);
		writer.setNode("filterConfiguration", this.filterConfiguration);
	}

	public void visit(final ReadableSettings reader) 
	{
		if (reader == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// The table settings fall back to null, not to the current value, so a missing key drops
		// any layout built earlier; the getter then creates a fresh one.
		this.fileTableSettings = (TableColumnSettings)reader.getNode("mainFrameFileTable", (Visitor)null);
		// The filter state, by contrast, keeps its current value when the key is missing.
		this.filterConfiguration = (StateBase)reader.getNode("filterConfiguration", this.filterConfiguration);
	}
}
