/*
 * Text provider that labels branch rows with each branch's own getLabel text and uses the default
 * row style.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class BranchLabelProvider extends ItemTextProvider<Branch> {
	final BranchFilterDialog owner;

	BranchLabelProvider(BranchFilterDialog owner, boolean fadeElements) {
		super(fadeElements);
		this.owner = owner;
	}

	@Override
	@NotNull
	protected RowStyle createRowStyle() {
		// A new style is built on RowStyles.DEFAULT for each call.
		DefaultRowStyle iconSource = new DefaultRowStyle(RowStyles.DEFAULT);
		if (iconSource == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return iconSource;
		}
	}

	public String getLabel(@NotNull Branch branch) {
		if (branch == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return branch.getLabel();
		}
	}

	@Override
	protected String getEntryLabel(@NotNull Branch logEntry) {
		return getLabel(logEntry);
	}
}
