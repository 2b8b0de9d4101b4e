package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple stack of entries; the top of the stack is kept at index 0.
 */
class ElementStack {

  /**
   * Index 0 is the top; pushing inserts at the front, so every push moves all entries.
   */
  private final List entries = new ArrayList();

  public ElementStack() {
  }

  public void push(final StackEntry element) {
    entries.add(0, element);
  }

  public StackEntry peek() {
    if (entries.isEmpty()) {
      // An empty stack yields null from peek, but pop on an empty stack throws.
      return null;
    }
    return (StackEntry) entries.get(0);
  }

  public StackEntry pop() {
    return (StackEntry) entries.remove(0);
  }
}
