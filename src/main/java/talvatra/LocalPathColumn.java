/*
 * Table column titled with the local path label that shows each mapping's local path as display
 * text.
 */
package talvatra;

final class LocalPathColumn extends TextColumn {
	/**
	 * Computed once when the class loads, so every instance shares the same title.
	 */
	public static final String localPathTitle = ExternalsStrings.getLocalPathLabel();

	public LocalPathColumn() {
		super(localPathTitle);
	}

	/**
	 * Shows getLocalPath, which the editor fills from its local path field.
	 */
	public String formatLocalPath(ExternalMapping mapping) {
		if (mapping == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return PathUtils.toDisplayString(mapping.getLocalPath());
	}

	@Override
	public String getText(Object object) {
		return formatLocalPath((ExternalMapping)object);
	}
}
