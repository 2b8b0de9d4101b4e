package talvatra;

/**
 * The dialog that holds a commit table; it tells whether the preview follows the selection.
 */
public interface CommitOwner {
  boolean isAutoSelect();
}
