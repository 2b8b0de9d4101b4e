/*
 * Provides a sortable column for two local file attributes, read-only and hidden. applyStatus
 * checks the file on disk and packs the two flags into a bit mask under "local-attributes". The
 * compare and formatValue methods decode that mask from the row data. Entries not present locally
 * store 0, and a missing value decodes as neither flag.
 */
package talvatra;

import java.io.File;

import com.miratra.svn.status.EntryPresence;
import com.miratra.svn.status.VersionedEntryStatus;
import org.tmatesoft.svn.core.SVNPropertyValue;

public final class LocalAttributesColumn extends SortedColumn<FileEntryStatus> implements StatusColumn {
	public LocalAttributesColumn() {
		super(ColumnNames.getLocalAttributes());
	}

	@Override
	public StatusProperty getKind() {
		final StatusProperty statusProperty = StatusProperty.nothingSpecial;
		if (statusProperty == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return statusProperty;
	}

	@Override
	public boolean applyStatus(final PropertyWriter st, final VersionedEntryStatus status) {
		final File file = status.getFile();
		// Only present entries touch the file system; any other presence stores 0, so both flags
		// read as false.
		final long values = status.getPresence() == EntryPresence.PRESENT ? computeAttributes(file) : 0;
		st.put("local-attributes", new Long(values));
		return false;
	}

	@Override
	public boolean applyProperty(final PropertyWriter st, final String propertyName, final SVNPropertyValue value) {
		return false;
	}

	@Override
	public int compare(final FileEntryStatus o1, final FileEntryStatus o2, final boolean ascending) {
		if (o1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (o2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		final Long att1 = o1.getData().getLongValue("local-attributes");
		final Long att2 = o2.getData().getLongValue("local-attributes");
		// Read-only decides first and hidden only breaks ties; a cleared flag orders before a set
		// one. Example: masks 1 and 2 give compareFlags(true, false) = 1, so o1 follows o2 before
		// the sort direction is applied by compareDirected.
		final int readOnlyOrder = compareFlags(isReadOnly(att1), isReadOnly(att2));
		if (readOnlyOrder != 0) {
			return CompareUtils.compareDirected(readOnlyOrder, ascending);
		}
		return CompareUtils.compareDirected(compareFlags(isHidden(att1), isHidden(att2)), ascending);
	}

	@Override
	public String formatValue(final FileEntryStatus item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		String valueString = null;
		final Long attributes = item.getData().getLongValue("local-attributes");
		// Masks map to text as 1 to "R", 2 to "H" and 3 to "RH"; 0 or a missing value yields null,
		// leaving the cell empty.
		if (isReadOnly(attributes)) {
			valueString = "R";
		}
		if (isHidden(attributes)) {
			valueString = valueString != null ? valueString + "H" : "H";
		}
		return valueString;
	}

	private long computeAttributes(final File file) {
		long values = 0;
		// Bit 1 marks a file that cannot be written and bit 2 a hidden one; isReadOnly and
		// isHidden test the same bits.
		if (!file.canWrite()) {
			values |= 1;
		}
		if (file.isHidden()) {
			values |= 2;
		}
		return values;
	}

	private boolean isReadOnly(final Long attributes) {
		if (attributes == null) {
			return false;
		}
		return (attributes.longValue() & 1) == 1;
	}

	private boolean isHidden(final Long attributes) {
		if (attributes == null) {
			return false;
		}
		return (attributes.longValue() & 2) == 2;
	}

	private static int compareFlags(final boolean o1, final boolean o2) {
		if (!o1) {
			return o2 ? -1 : 0;
		}
		return o2 ? 0 : 1;
	}
}
