/*
 * Supplies the last-changed date column: it reports the lastChanged kind under the
 * "svn:entry:committed-date" key and turns each entry's changed date into a Date for the base date
 * column.
 */
package talvatra;

import java.util.Date;

import com.miratra.svn.status.VersionedEntryStatus;

public final class CommittedDateColumn extends AbstractDateColumn {
	public CommittedDateColumn(final FormatSettingsSource formatSource) {
		super("svn:entry:committed-date", TableLabels.getLastChangedLabel(), formatSource);
		if (formatSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	@Override
	public StatusProperty getKind() {
		final StatusProperty lastChanged = StatusProperty.lastChanged;
		if (lastChanged == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return lastChanged;
	}

	@Override
	protected Date computeDate(final VersionedEntryStatus status) {
		final long time = status.getChangedDate();
		// A changed date of -1 means the entry has none, so the cell gets null instead of a Date
		// one millisecond before the epoch.
		return time != -1 ? new Date(time) : null;
	}
}
