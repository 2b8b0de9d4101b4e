package talvatra;

/**
 * An editable document whose modification stamp changes with each edit, so a saved state can be
 * told from a changed one.
 */
public interface ChangeDocument {
  void addListener(DirtyTracker listener);

  void removeListener(DirtyTracker listener);

  Object getModificationStamp();

  /**
   * stamp is a value returned earlier by getModificationStamp.
   */
  boolean isChangedSince(Object stamp);
}
