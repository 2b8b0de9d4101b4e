package talvatra;

/**
 * What the tag browser shows: branches and tags together, or only one of the two.
 */
public enum BranchMode {
    BRANCHES_AND_TAGS("Branches and Tags", "Show branches and tags."),
    /**
     * The branch and tag labels come from the shared tag browser strings; the combined label is
     * fixed here.
     */
    BRANCHES(TagBrowserStrings.getBranchesLabel(), "Show branches only."),
    TAGS(TagBrowserStrings.getTagsLabel(), "Show tags only.");

    private final String name;
    private final String description;

    BranchMode(final String name, final String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
