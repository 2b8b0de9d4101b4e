package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the elements being written; the top is the last entry.
 */
class WriterStack {
  private final List elements = new ArrayList();

  public void push(final TypedElement element) {
    elements.add(element);
  }

  /**
   * Returns null when the stack is empty, unlike pop.
   */
  public TypedElement peek() {
    if (elements.isEmpty()) {
      return null;
    }
    return (TypedElement) elements.get(elements.size() - 1);
  }

  public TypedElement pop() {
    // On an empty stack ArrayList.remove(-1) throws IndexOutOfBoundsException.
    return (TypedElement) elements.remove(elements.size() - 1);
  }
}
