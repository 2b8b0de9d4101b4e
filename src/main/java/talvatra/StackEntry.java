package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An object element being read, with the keys of its children that were looked up.
 */
class StackEntry {
  private final TypedElement element;
  private final Set readKeys = new HashSet();

  public StackEntry(final TypedElement element) {
    this.element = element;
  }

  /**
   * Returns the first child with the given key, or null.
   */
  public TypedElement lookup(final String key) {
    // The key counts as read even when no child has it.
    readKeys.add(key);
    for (final Iterator iterator = element.iterator(); iterator.hasNext();) {
      final TypedElement child = (TypedElement) iterator.next();
      if (key.equals(child.getKey())) {
        return child;
      }
    }
    return null;
  }

  /**
   * Reports every child that nobody looked up, so values dropped from a class show in the log.
   */
  public void finish(final ProblemListener listener) {
    for (final Iterator iterator = element.iterator(); iterator.hasNext();) {
      final TypedElement child = (TypedElement) iterator.next();
      // Compared by key, so a second child with a looked-up key is not reported, though lookup
      // only ever returns the first.
      if (!readKeys.contains(child.getKey())) {
        listener.report(new SettingsLookupException("Property '" + child + "' of '" + element + "' was not read."));
      }
    }
  }
}
