package talvatra;

import org.jetbrains.annotations.NotNull;

class RevisionLabelProvider2 extends ItemTextProvider<LogEntryItem> {
	final RevisionSelectDialog dialog;

	RevisionLabelProvider2(RevisionSelectDialog dialog, boolean defaultBold) {
		super(defaultBold);
		this.dialog = dialog;
	}

	@Override
	@NotNull
	protected RowStyle createRowStyle() {
		// Every row gets the default style.
		final DefaultRowStyle style = new DefaultRowStyle(RowStyles.DEFAULT);

		return style;
	}

	@Override
	protected String getEntryLabel(@NotNull LogEntryItem item) {
		// Rows are labelled by their commit message.
		return item.getLogEntry().getMessage();
	}
}
