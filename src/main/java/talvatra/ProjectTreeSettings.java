/*
 * Settings node for the project tree: five boolean flags and three child nodes, persisted by
 * visiting a settings writer or reader. createRegistry tells the settings store how to build this
 * node and its child types. Child nodes start null and are created on first get. The writer visit
 * passes them as they are, even null, while the reader visit uses each current value as the
 * fallback for anything missing.
 */
package talvatra;

public final class ProjectTreeSettings implements Visitor
{
	public static SettingsTypeRegistry createRegistry() 
	{
    DefaultRegistry registry = new DefaultRegistry();
    registry.mergeFrom(TransactionLocations.createDescriptor());
    registry.mergeFrom(TransactionDisplaySettings.createRegistry());
    // Both "TransactionSettings" and "TmateSettings" map to factories that return a fresh
    // ProjectTreeSettings, so nodes stored under either name load as this class.
    registry.registerClassCreator("TransactionSettings", ProjectTreeSettings.class, new TransactionSettingsFactory());
    registry.registerCreator("TmateSettings", new TmateSettingsFactory());
    
    return registry;
	}

	/**
	 * By default, tags, additional locations, refresh after change and refresh after loading are
	 * on, and automatic refresh is off.
	 */
	private boolean showTags = true;
	private boolean showAdditionalLocations = true;
	private boolean automaticRefresh = false;
	private boolean refreshAfterChange = true;
	private boolean refreshAfterLoadingProject = true;

  private TransactionLocations additionalLocations;
  private TransactionDisplayRange displayRange;
  private TransactionDisplaySettings displaySettings;

	public boolean getShowTags() 
	{
		return showTags;
	}

	public void setShowTags(boolean showTags) 
	{
		this.showTags = showTags;
	}

	public boolean getShowAdditionalLocations() 
	{
		return showAdditionalLocations;
	}

	public void setShowAdditionalLocations(boolean showAdditionalLocations) 
	{
		this.showAdditionalLocations = showAdditionalLocations;
	}

	public boolean getAutomaticRefresh() 
	{
		return automaticRefresh;
	}

	public void setAutomaticRefresh(boolean automaticRefresh) 
	{
		this.automaticRefresh = automaticRefresh;
	}

	public boolean getRefreshAfterChange() 
	{
		return refreshAfterChange;
	}

	public void setRefreshAfterChange(boolean refreshAfterChange) 
	{
		this.refreshAfterChange = refreshAfterChange;
	}

	public boolean getRefreshAfterLoadingProject() 
	{
		return refreshAfterLoadingProject;
	}

	public void setRefreshAfterLoadingProject(boolean refreshAfterLoadingProject) 
	{
		this.refreshAfterLoadingProject = refreshAfterLoadingProject;
	}

  /**
   * Lazily creates the child on first access. The same instance is then returned by later calls
   * and written by visit, like the other two children.
   */
  public TransactionLocations getAdditionalLocations()
  {
    if (additionalLocations == null)
      additionalLocations = new TransactionLocations();
    return additionalLocations;
  }

  public TransactionDisplayRange getDisplayRange()
  {
    if (displayRange == null)
      displayRange = new TransactionDisplayRange();
    return displayRange;
  }

  public TransactionDisplaySettings getDisplaySettings()
  {
    if (displaySettings == null)
      displaySettings = new TransactionDisplaySettings();
    return displaySettings;
  }

	public void visit(WritableSettings writer) 
	{
		if (writer == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		writer.setBoolean("showTags", showTags);
		// The key "showAdditionalLoctions" is spelled the same way in both visit methods; changing
		// it on one side only would make the stored value be ignored.
		writer.setBoolean("showAdditionalLoctions", showAdditionalLocations);
		writer.setBoolean("automaticRefresh", automaticRefresh);
		writer.setBoolean("refreshAfterChange", refreshAfterChange);
		writer.setBoolean("refreshAfterLoadingProject",refreshAfterLoadingProject);
    // A child never fetched through its getter is still null here, and setNode receives that null.
    writer.setNode("additionalLocations",additionalLocations);
    writer.setNode("displayRange",displayRange);
    writer.setNode("displaySettings",displaySettings);
	}

	public void visit(ReadableSettings reader) throws SettingsException 
	{
		if (reader == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		showTags = reader.getBoolean("showTags",showTags);
		showAdditionalLocations = reader.getBoolean("showAdditionalLoctions", showAdditionalLocations);
		automaticRefresh = reader.getBoolean("automaticRefresh", automaticRefresh);
		refreshAfterChange = reader.getBoolean("refreshAfterChange", refreshAfterChange);
		refreshAfterLoadingProject = reader.getBoolean("refreshAfterLoadingProject", refreshAfterLoadingProject);
    // Each child falls back to its current field, so a missing node keeps the existing or null
    // value. The casts assume the registry built each node as the matching type.
    additionalLocations = (TransactionLocations) reader.getNode("additionalLocations", additionalLocations);
    displayRange = (TransactionDisplayRange) reader.getNode("displayRange", displayRange);
    displaySettings = (TransactionDisplaySettings) reader.getNode("displaySettings", displaySettings);
	}
}
