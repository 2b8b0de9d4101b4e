package talvatra;

/**
 * A change entry that builds its own comparison for the preview.
 */
interface ComparisonSource extends ChangeEntry {
    /**
     * The root that the entry's comparison is built for.
     */
    RepoPath getRoot();

    FileComparison build(DialogHost host);
}
