/*
 * Preview source backed by a comparison source. The preview path is the source's root, and loading
 * builds a file comparison with the dialog host, reported with both statuses set to NONE.
 */
package talvatra;

final class TreeContentProvider implements PreviewSource {
    private final ComparisonSource treeSource;
    private final DialogHost credentials;

    public TreeContentProvider(ComparisonSource treeSource, DialogHost credentials) {
        this.treeSource = treeSource;
        this.credentials = credentials;
    }

    public RepoPath getPreview() {
        return treeSource.getRoot();
    }

    public PreviewResult load(ApplyOptions options) {
        final FileComparison fc = treeSource.build(credentials);
        return new PreviewResult(fc, ItemStatus.NONE, ItemStatus.NONE);
    }
}
