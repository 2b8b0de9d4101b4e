package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import com.miratra.svn.status.VersionedEntryStatus;

public final class LocalTimeColumn extends AbstractDateColumn {
  public LocalTimeColumn(@NotNull FormatSettingsSource formatSettings) {
    super("Local Time", TableLabels.getFileTimeLabel(), formatSettings);
    if (formatSettings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  }

  @NotNull
  public StatusProperty getKind() {
    final StatusProperty nothingSpecial = StatusProperty.nothingSpecial;
    if (nothingSpecial == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return nothingSpecial;
  }

  @Override
  protected Date computeDate(VersionedEntryStatus status) {
    final long timestamp = status.getTimestamp();
    // A date is returned only when getFileExists() is Boolean.TRUE (null counts as false) and
    // the time is not -1. Otherwise the result is null.
    return Boolean.TRUE.equals(status.getFileExists()) && timestamp != -1 ? new Date(timestamp) : null;
  }
}
