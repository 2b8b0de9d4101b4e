/*
 * The copy-from column. For a RevisionItem with a previous URL, it shows that source followed by
 * the item's sequence in parentheses.
 */
package talvatra;

/**
 * Shows the copy source of a changed path.
 */
public final class RevisionLabelProvider extends TextColumn {

	private final RepositoryUrlFormatter pathFormatter;
	private BrowseLogModel model;

	public RevisionLabelProvider(RepositoryUrlFormatter pathFormatter) {
		super(LogStrings.getCopyFromLabel());
		this.pathFormatter = pathFormatter;
	}

	public String formatItem(RevisionItem entry) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		RepositoryUrl copiedFrom = entry.getPreviousRevision();
		// An item without a previous URL, or any item before setModel is called, shows no text.
		if (copiedFrom == null || model == null) {
			return null;
		}
		RepositoryUrl parentPath = model.getPath();
		String label;
		// This needs model.getPath() to be non-null. A source below that path is shown relative to
		// it; any other source goes through the formatter.
		if (parentPath.isAncestorOf(copiedFrom)) {
			RepoPath relative = copiedFrom.getRelativePath(parentPath);
			label = PathUtils.toDisplayPath(relative);
		} else {
			label = pathFormatter.format(copiedFrom);
		}
		return label + " (" + entry.getSequence() + ")";
	}

	public void setModel(BrowseLogModel model) {
		if (model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.model = model;
	}

	@Override
	public String getText(Object o) {
		return formatItem((RevisionItem) o);
	}

}
