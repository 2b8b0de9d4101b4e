/*
 * Receives the modified flag; UnsavedChangesGuard passes its save action's enabled state.
 */
package talvatra;

public interface ModifiedStateListener {
  void setModified(boolean modified);
}
