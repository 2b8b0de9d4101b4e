/*
 * Keeps the most recent relocations as from/to URL pairs, newest first and at most ten, and
 * answers which targets to offer for a given URL. The list is saved and restored through the
 * Visitor settings callbacks under the key fromTos.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RelocationHistory implements Visitor {

  /**
   * Holds RelocationPair objects; index 0 is the pair added last.
   */
  private final List fromTos = new ArrayList();

  public List allTargetsExcept(RepositoryUrl url) {
    List targetUrls = new ArrayList();
    for (Iterator iterator = fromTos.iterator(); iterator.hasNext();) {
      RelocationPair pair = (RelocationPair) iterator.next();
      targetUrls.add(pair.getTo());
    }
    // The result keeps repeats when several pairs share a target.
    targetUrls.remove(url);
    return targetUrls;
  }

  public void add(@NotNull RepositoryUrl from, @NotNull RepositoryUrl to) {
    // A relocation to the same URL is not recorded.
    if (from.equals(to)) {
      return;
    }
    // An identical pair that is already stored keeps its place, and nothing new is added.
    for (Iterator iterator = fromTos.iterator(); iterator.hasNext();) {
      RelocationPair pair = (RelocationPair) iterator.next();
      if (pair.getFrom().equals(from) && pair.getTo().equals(to)) {
        return;
      }
    }

    // New pairs go to the front and the loop below trims from the end, so the oldest entry drops
    // once an eleventh is added.
    fromTos.add(0, RelocationPair.of(from, to));

    while (fromTos.size() > 10) {
      fromTos.remove(fromTos.size() - 1);
    }
  }

  public List targetsFrom(RepositoryUrl url) {
    List targetUrls = new ArrayList();
    for (Iterator iterator = fromTos.iterator(); iterator.hasNext();) {
      RelocationPair pair = (RelocationPair) iterator.next();
      if (pair.getFrom().equals(url)) {
        targetUrls.add(pair.getTo());
      }
    }
    targetUrls.remove(url);
    return targetUrls;
  }

  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    writableSettings.setNodeCollection("fromTos", fromTos);
  }

  @Override
  public void visit(@NotNull ReadableSettings readableSettings) {
    // Pairs with a null from or to are dropped after loading, so the other methods can call
    // getFrom().equals and getTo().equals safely.
    readableSettings.getObjectCollection("fromTos", fromTos);
    Iterator iterator = fromTos.iterator();
    while (iterator.hasNext()) {
      RelocationPair pair = (RelocationPair) iterator.next();
      if (pair.getFrom() == null || pair.getTo() == null) {
        iterator.remove();
      }
    }
  }
}
