package talvatra;

public final class ChangeExtensionColumn extends TextColumn<FileEntryStatus> {
	public ChangeExtensionColumn() {
		super(ColumnNames.getExtension());
	}

	@Override
	public String getText(final FileEntryStatus item) {
		// Null rows are rejected with the message a @NotNull check would give.
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return extractExtension(item);
	}

	private static String extractExtension(final FileEntryStatus item) {
		final String name = item.getLocation().getName();
		// Names without a dot give an empty string; "a.tar.gz" gives "gz" and ".hidden" gives
		// "hidden".
		final int ix = name.lastIndexOf(".");
		if (ix < 0) {
			return "";
		}
		// A trailing dot, as in "name.", gives an empty string.
		return name.substring(ix + 1);
	}
}
