package talvatra;

/** Kind of a working copy entry's status, shared by file kinds and directory categories. */
public final class StatusSource {

  /**
   * Instances compare by identity, since equals is not overridden. The private constructor limits
   * the kinds to these constants.
   */
  public static final StatusSource UNCHANGED = new StatusSource('.', "Unchanged", true, true, false);
  public static final StatusSource ADDED = new StatusSource('A', "Added", true, true, true);
  public static final StatusSource COPIED = new StatusSource('+', "Copied", true, true, true);
  public static final StatusSource HISTORY_SCHEDULED = new StatusSource('h', "History-Scheduled", true, true, true);
  public static final StatusSource DELETED = new StatusSource('D', "Removed", true, true, true);
  public static final StatusSource MISSING = new StatusSource('!', "Missing", true, true, true);
  public static final StatusSource MODIFIED_CONTENT = new StatusSource('m', "Modified", true, true, true);
  /**
   * Shares the "Modified" label with MODIFIED_CONTENT, so toString cannot tell them apart; only
   * the codes 'm' and 'p' can.
   */
  public static final StatusSource MODIFIED_PROPERTIES = new StatusSource('p', "Modified", true, true, true);
  public static final StatusSource REPLACED = new StatusSource('R', "Replaced", true, true, true);
  public static final StatusSource UNVERSIONED = new StatusSource('?', "Unversioned", false, true, false);
  public static final StatusSource IGNORED = new StatusSource('I', "Ignored", false, true, false);
  public static final StatusSource CONFLICT = new StatusSource('C', "Conflict", true, true, true);
  public static final StatusSource OBSTRUCTED = new StatusSource('O', "Obstructed", true, true, true);
  public static final StatusSource INCOMPLETE = new StatusSource('i', "Incomplete", true, true, false);
  public static final StatusSource REMOTE = new StatusSource('r', "Remote", false, false, false);
  public static final StatusSource CASE_CHANGED = new StatusSource('c', "Case-Changed", true, true, true);

  /**
   * The lower-case names are aliases for the same objects, so == holds between both spellings.
   * DELETED is aliased as removed and MODIFIED_CONTENT as modified.
   */
  public static final StatusSource unchanged = UNCHANGED;
  public static final StatusSource added = ADDED;
  public static final StatusSource copied = COPIED;
  public static final StatusSource historyScheduled = HISTORY_SCHEDULED;
  public static final StatusSource removed = DELETED;
  public static final StatusSource missing = MISSING;
  public static final StatusSource modified = MODIFIED_CONTENT;
  public static final StatusSource replaced = REPLACED;
  public static final StatusSource notVersioned = UNVERSIONED;
  public static final StatusSource ignored = IGNORED;
  public static final StatusSource conflicted = CONFLICT;
  public static final StatusSource obstructed = OBSTRUCTED;
  public static final StatusSource remote = REMOTE;
  public static final StatusSource caseChanged = CASE_CHANGED;

  private final char code;
  private final String label;
  private final boolean versioned;
  private final boolean visible;
  private final boolean local;

  /**
   * versioned drives both isPersistent and isFlagged, and visible drives isVisible and isHidden.
   * Only UNVERSIONED, IGNORED and REMOTE are unversioned, and only REMOTE is hidden.
   */
  private StatusSource(final char code, final String label, final boolean versioned, final boolean visible, final boolean local) {
    this.code = code;
    this.label = label;
    this.versioned = versioned;
    this.visible = visible;
    this.local = local;
  }

  public char getCode() {
    return code;
  }

  public char getSymbol() {
    return code;
  }

  public String getLabel() {
    return label;
  }

  public boolean isPersistent() {
    return versioned;
  }

  public boolean isFlagged() {
    return versioned;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isHidden() {
    return !visible;
  }

  public boolean isLocal() {
    return local;
  }

  @Override
  public String toString() {
    return label;
  }
}
