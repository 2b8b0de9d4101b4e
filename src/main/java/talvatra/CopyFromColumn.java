/*
 * Fills and renders the copied-from column. applyStatus records a versioned entry's copy source
 * URL and revision through the row's property writer. getText later reads both back from the row
 * data and shows them as a formatted location followed by the revision in parentheses. Property
 * changes are ignored, and the column reports the nothingSpecial kind.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;

import com.miratra.svn.status.VersionedEntryStatus;

public final class CopyFromColumn extends TextColumn<FileEntryStatus> implements StatusColumn {
	private final RepositoryUrlFormatter pathFormatter;

	public CopyFromColumn(final RepositoryUrlFormatter pathFormatter) {
		super(ColumnNames.getCopiedFrom());
		this.pathFormatter = pathFormatter;
	}

	@Override
	public StatusProperty getKind() {
		final StatusProperty nothingSpecial = StatusProperty.nothingSpecial;
		if (nothingSpecial == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return nothingSpecial;
	}

	@Override
	public boolean applyStatus(final PropertyWriter st, final VersionedEntryStatus status) {
		final RepositoryUrl copyFromRepositoryUrl = status.getCopyUrl();
		final String copyFromUrl;
		final Long copyFromRev;
		// Without a copy URL the revision is dropped too, so both keys are written as null
		// together and getText shows nothing.
		if (copyFromRepositoryUrl != null) {
			copyFromUrl = copyFromRepositoryUrl.getDecodedUrl();
			copyFromRev = status.getCopyRevision();
		} else {
			copyFromUrl = null;
			copyFromRev = null;
		}
		st.put("svn:entry:copyfrom-url", copyFromUrl);
		st.putLong("svn:entry:copyfrom-rev", copyFromRev);
		return false;
	}

	@Override
	public boolean applyProperty(final PropertyWriter st, final String propertyName, final SVNPropertyValue value) {
		return false;
	}

	@Override
	public String getText(final FileEntryStatus item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final String copyFromUrl = (String) item.getData().getValue("svn:entry:copyfrom-url");
		if (copyFromUrl == null) {
			return null;
		}
		final Long copyFromRev = item.getData().getLongValue("svn:entry:copyfrom-rev");
		if (copyFromRev == null) {
			return null;
		}
		// For example, a stored URL with revision 42 becomes the formatter's label plus " (42)";
		// if parsing throws SVNException, the stored string itself is shown with the same suffix.
		try {
			return pathFormatter.getLabel(RepositoryUrl.parseEncoded(copyFromUrl)) + " (" + copyFromRev + ")";
		} catch (final SVNException e) {
			return copyFromUrl + " (" + copyFromRev + ")";
		}
	}
}
