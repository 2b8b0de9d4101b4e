/*
 * Holds revision graph colors and an allow-root-selection flag, and builds the registry that lets
 * the settings store create and name this type and its nested colors.
 */
package talvatra;

public final class GraphViewSettings implements Visitor {
	private RevisionGraphColors colors;
	private boolean allowRootSelection;

	public static SettingsTypeRegistry createRegistry() {
		DefaultRegistry registry = new DefaultRegistry();
		registry.registerClassCreator("RevisionGraph", GraphViewSettings.class, new GraphStateFactory());
		// Merging the colors serializer lets the nested colors node written by visit be read back
		// as RevisionGraphColors.
		registry.mergeFrom(RevisionGraphColors.createSerializer());
		registry.registerName("ViewSettings");
		return registry;
	}

	public RevisionGraphColors getColors() {
		// A null left by reading settings is replaced with a fresh default instance on the next
		// access.
		if (colors == null) {
			colors = new RevisionGraphColors();
		}
		return colors;
	}

	public boolean isAllowRootSelection() {
		return allowRootSelection;
	}

	public void setAllowRootSelection(boolean allowRootSelection) {
		this.allowRootSelection = allowRootSelection;
	}

	@Override
	public void visit(WritableSettings ce1) {
		if (ce1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ce1.setNode("colors", colors);
			ce1.setBoolean("allowRootSelection", allowRootSelection);
			return;
		}
	}

	@Override
	public void visit(ReadableSettings cc1) throws SettingsException {
		if (cc1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Replaces the colors outright; a missing key leaves null until getColors recreates
			// them.
			colors = (RevisionGraphColors) cc1.getNode("colors", null);
			// The current value serves as the default, so a missing key leaves the flag unchanged.
			allowRootSelection = cc1.getBoolean("allowRootSelection", allowRootSelection);
			return;
		}
	}
}
