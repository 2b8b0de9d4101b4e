/*
 * Persistent state of the revision graph view, made of view options, a filter state and a
 * shown-branch filter state. Each part is created lazily by its getter. createRegistry maps the
 * "RevisionGraph" and "ViewSettings" names to their factories. The two visit methods write and
 * read the three parts under fixed keys.
 */
package talvatra;

public final class RevisionGraphState implements Visitor {
    private GraphViewOptions viewSettings;
    private FilterState filterConfiguration;
    private StateBase shownBranchFilterConfiguration;

    /**
     * The FilterState descriptor is merged into the same registry as the two class creators.
     */
    public static SettingsTypeRegistry createRegistry() {
        DefaultRegistry registry = new DefaultRegistry();
        registry.registerClassCreator("RevisionGraph", RevisionGraphState.class, new RevisionGraphStateFactory());
        registry.registerClassCreator("ViewSettings", GraphViewOptions.class, new ViewSettingsFactory());
        registry.mergeFrom(FilterState.createDescriptor());
        return registry;
    }


    public GraphViewOptions getViewSettings() {
        // A part is created on first request, so the getters never return null, even after a read
        // has set a field to null.
        if (viewSettings == null)
            viewSettings = new GraphViewOptions();
        return viewSettings;
    }


    public FilterState getFilterConfiguration() {
        if (filterConfiguration == null)
            filterConfiguration = new FilterState();
        return filterConfiguration;
    }


    public StateBase getShownBranchFilterConfiguration() {
        if (shownBranchFilterConfiguration == null)
            shownBranchFilterConfiguration = new StateBase();
        return shownBranchFilterConfiguration;
    }

    public void visit(WritableSettings item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Writes the raw fields rather than the getters, so a part that was never requested or
        // read is written as null.
        item.setNode("viewSettings", viewSettings);
        item.setNode("filterConfiguration", filterConfiguration);
        item.setNode("shownBranchFilterConfiguration", shownBranchFilterConfiguration);
    }

    public void visit(ReadableSettings reader) {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each key is looked up with the current field as the second argument, and the result
        // replaces the field. A null result is replaced by a fresh default the next time the
        // getter is called.
        viewSettings = (GraphViewOptions) reader.getNode("viewSettings", viewSettings);
        filterConfiguration = (FilterState) reader.getNode("filterConfiguration", filterConfiguration);
        shownBranchFilterConfiguration = (StateBase) reader.getNode("shownBranchFilterConfiguration", shownBranchFilterConfiguration);
    }
}
