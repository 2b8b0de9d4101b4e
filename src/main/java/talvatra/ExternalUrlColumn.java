package talvatra;

/**
 * Text column showing each mapping's repository URL, with its peg revision where the two revisions
 * differ.
 */
final class ExternalUrlColumn extends TextColumn {
	public ExternalUrlColumn() {
		super(ExternalsStrings.getUrlLabel());
	}

	public String formatPegRevision(ExternalMapping mapping) {
		if (mapping == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Long pegRevision = mapping.getPegRevision();
		// The peg is appended after "@" only when it differs from the revision, for example
		// revision 5 with peg 3.
		if (CompareUtils.equal(pegRevision, mapping.getRevision())) {
			return mapping.getRepositoryUrl();
		}
		return mapping.getRepositoryUrl() + "@" + AbstractRevisionPathChooser.revisionToString(pegRevision);
	}

	@Override
	public String getText(Object object) {
		return formatPegRevision((ExternalMapping)object);
	}
}
