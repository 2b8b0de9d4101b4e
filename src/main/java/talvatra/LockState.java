/*
 * Lock state of an entry, given as four shared constants plus one new instance per call to ofOther
 * for a foreign owner. Rank runs from broken 0 through stolen 1, other 2 and own 3 to not locked
 * 4. Equality and hash use only name and owner, so two ofOther results with the same owner are
 * equal even though they are different objects.
 */
package talvatra;

public final class LockState {

  public static final LockState notLocked = new LockState("none", "", "Not locked", 4);
  public static final LockState locallyLocked = new LockState("own", "<Self>", "Locked locally", 3); //$NON-NLS-1$ //$NON-NLS-2$
  public static final LockState stolen = new LockState("stolen", "<Stolen>", "Stolen (Meanwhile locked by someone other)", 1); //$NON-NLS-1$ //$NON-NLS-2$
  public static final LockState broken = new LockState("broken", "<Broken>", "Broken (Meanwhile unlocked by someone other)", 0); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Rank 2 places a foreign lock between stolen and locally locked.
   */
  public static LockState ofOther(final String owner) {
    return new LockState("other", owner, "Locked somewhere else by '" + owner + "'", 2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  private final String name;
  private final String owner;
  private final String description;
  private final int rank;

  private LockState(final String name, final String owner, final String description, final int rank) {
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.rank = rank;
  }

  public String toString() {
    return name;
  }

  public int hashCode() {
    // Description and rank are left out, which keeps the hash consistent with equals.
    return name.hashCode() ^ owner.hashCode();
  }

  public boolean equals(final Object obj) {
    // Subclasses never compare equal here, because the exact classes must match.
    if (obj == null || obj.getClass() != getClass())
      return false;
    final LockState rhs = (LockState)obj;
    return CompareUtils.equal((Object)name, (Object)rhs.name) && CompareUtils.equal((Object)owner, (Object)rhs.owner);
  }

  public String getOwner() {
    return owner;
  }

  public int getRank() {
    return rank;
  }

  public String getDescription() {
    return description;
  }

}
