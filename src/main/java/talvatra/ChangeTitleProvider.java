/*
 * Supplies a table column's text for a CommitContext row by formatting the left part of its key
 * through RepositoryLabels.
 */
package talvatra;

class ChangeTitleProvider extends TextColumn {
	final ExternalsPage owner;

	ChangeTitleProvider(final ExternalsPage owner, final String unknownName) {
		super(unknownName);
		this.owner = owner;
	}

	public String titleFor(final CommitContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		return RepositoryLabels.INSTANCE.format(context.getKey().getLeft());
	}

	/**
	 * A row that is not a CommitContext fails here with ClassCastException; a null row gets
	 * IllegalArgumentException in titleFor.
	 */
	@Override
	public String getText(final Object container) {
		return titleFor((CommitContext) container);
	}

}
