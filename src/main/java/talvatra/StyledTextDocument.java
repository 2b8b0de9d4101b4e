package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.custom.StyledText;

/**
 * The text of one StyledText as a document; each edit gives a new modification stamp.
 */
final class StyledTextDocument implements ChangeDocument, ModifyListener {
  private final List listeners = new ArrayList();
  /**
   * Starts at 0 and grows by one per edit. The stamp is its boxed value.
   */
  private int modificationCount;

  StyledTextDocument(StyledText text) {
    text.addModifyListener(this);
  }

  public void addListener(DirtyTracker listener) {
    listeners.add(listener);
  }

  public void removeListener(DirtyTracker listener) {
    listeners.remove(listener);
  }

  public Object getModificationStamp() {
    return Integer.valueOf(modificationCount);
  }

  public boolean isChangedSince(Object stamp) {
    // Stamps compare by equals. For example, stamp 3 is changed once two more edits make the count
    // 5.
    return !getModificationStamp().equals(stamp);
  }

  public void modifyText(ModifyEvent e) {
    modificationCount++;
    // Iterates over a copy, so listeners may add or remove themselves during refreshState.
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((DirtyTracker) it.next()).refreshState();
    }
  }
}
