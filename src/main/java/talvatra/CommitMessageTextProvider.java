package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Labels the log entry rows of the revision selection dialog with their commit messages.
 */
class CommitMessageTextProvider extends ItemTextProvider<LogEntryItem> {
	final RevisionSelectDialog dialog;

	CommitMessageTextProvider(RevisionSelectDialog dialog, boolean defaultBold) {
		super(defaultBold);
		this.dialog = dialog;
	}

	@Override
	@NotNull
	protected RowStyle createRowStyle() {
		// Every row gets the default style.
		return new DefaultRowStyle(RowStyles.DEFAULT);
	}

	@Override
	protected String getEntryLabel(@NotNull LogEntryItem item) {
		// Rows are labelled by their commit message.
		return item.getLogEntry().getMessage();
	}
}
