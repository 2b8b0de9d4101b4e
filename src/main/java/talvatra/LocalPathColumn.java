package talvatra;

final class LocalPathColumn extends TextColumn {
	public static final String localPathTitle = ExternalsStrings.getLocalPathLabel();

	public LocalPathColumn() {
		super(localPathTitle);
	}

	/**
	 * Shows getRepositoryUrl, which the editor fills from its local path field.
	 */
	public String formatUrl(ExternalMapping mapping) {
		if (mapping == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return PathUtils.toDisplayString(mapping.getRepositoryUrl());
	}

	@Override
	public String getText(Object object) {
		return formatUrl((ExternalMapping)object);
	}
}
