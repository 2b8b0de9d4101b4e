package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The listeners told of each file a working-copy scan reports, and of its properties.
 */
public final class EntryListeners {
  private final List listeners;

  public EntryListeners(@NotNull List listeners) {
    // A copy, so later changes to the caller's list do not reach this one, and the copy cannot be
    // changed.
    this.listeners = Collections.unmodifiableList(new ArrayList(listeners));
  }

  @NotNull
  public List getListeners() {
    return listeners;
  }
}
