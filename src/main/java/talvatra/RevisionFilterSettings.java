/*
 * Revision filter options saved and loaded through the settings visitor: a filter type plus a day
 * count and a revision count, defaulting to 14 and 100. Writing stores all three under fixed keys.
 * Reading passes each current value as the default, so a missing key keeps what the object already
 * holds.
 */
package talvatra;

public final class RevisionFilterSettings implements Visitor {
  private int relativeTimeDays = 14;
  private int relativeRevisionCount = 100;
  /**
   * Null until set, reset, or read from stored settings.
   */
  private RevisionFilterType type;

  public RevisionFilterType getType() {
    return type;
  }

  public void setType(final RevisionFilterType type) {
    this.type = type;
  }

  public int getRelativeTimeDays() {
    return relativeTimeDays;
  }

  public void setRelativeTimeDays(final int relativeTimeDays) {
    this.relativeTimeDays = relativeTimeDays;
  }

  public int getRelativeRevisionCount() {
    return relativeRevisionCount;
  }

  public void setRelativeRevisionCount(final int relativeRevisionCount) {
    this.relativeRevisionCount = relativeRevisionCount;
  }

  public void resetType() {
    type = RevisionFilterType.ALL;
  }

  public void visit(final WritableSettings writableSettings) {
    if (writableSettings==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    SettingsHelper.setType(writableSettings, "type", type);
    writableSettings.setInteger("relativeTimeDays", relativeTimeDays);
    writableSettings.setInteger("relativeRevisionCount", relativeRevisionCount);
  }

  public void visit(final ReadableSettings readableSettings) {
    if (readableSettings==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Only the kinds in RevisionFilterType.VALUES are offered as choices when reading.
    type = (RevisionFilterType)SettingsHelper.getType(readableSettings, "type", type, RevisionFilterType.VALUES);
    relativeTimeDays = readableSettings.getInteger("relativeTimeDays", relativeTimeDays);
    relativeRevisionCount = readableSettings.getInteger("relativeRevisionCount", relativeRevisionCount);
  }
}
