/*
 * Last-in, first-out stack backed by an ArrayList whose tail is the top, so push and pop work at
 * the list's end. pop and peek throw EmptyStackException on an empty stack, and asList exposes the
 * items read-only, bottom first.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ObjectStack {
  private final List items;
  public ObjectStack() {
    super();
    items = new ArrayList();
  }
  public String toString() {
    // Lists items bottom to top, so pushing 1 then 2 prints [1, 2].
    StringBuffer buffer = new StringBuffer();
    buffer.append('[');
    boolean first = true;
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      if (!first) {
        buffer.append(", ");
      }
      buffer.append(iterator.next());
      first = false;
    }
    buffer.append(']');
    return buffer.toString();
  }
  public boolean isEmpty() {
    return (size() == 0);
  }
  public Object peek() {
    return peekAt(0);
  }
  public void push(Object item) {
    items.add(item);
  }
  public Object pop() {
    if (isEmpty()) {
      throw new EmptyStackException();
    }
    return items.remove(items.size() - 1);
  }
  public List asList() {
    // This is an unmodifiable view, not a copy, so later pushes and pops show through it.
    return Collections.unmodifiableList(items);
  }
  /**
   * pos counts down from the top, so 0 is the item pushed last. The call fails when fewer than pos
   * + 1 items exist.
   */
  private Object peekAt(int pos) {
    if (size() <= pos) {
      throw new EmptyStackException();
    }
    return items.get(items.size() - pos - 1);
  }
  private int size() {
    return items.size();
  }
  private Iterator iterator() {
    return items.iterator();
  }
}
