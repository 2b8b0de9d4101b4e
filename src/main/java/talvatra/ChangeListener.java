/*
 * Callback that RootPathNode fires each time its head revision or its label is set.
 */
package talvatra;

public interface ChangeListener {
  void notifyChanged();
}
